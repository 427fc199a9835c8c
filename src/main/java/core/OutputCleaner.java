/*
 * Holds the OutputRegistry it was built with, in a public final field.
 */
package core;

import registry.OutputRegistry;

public final class OutputCleaner {
    public final OutputRegistry registry;

    public OutputCleaner(OutputRegistry registry) {
        this.registry = registry;
    }
}
