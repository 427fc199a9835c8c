/*
 * Maps OutputKeys, matched by identity, to outputs in a HashMap, with a separate lock object for
 * callers.
 */
package registry;

import capture.OutputKey;

import java.util.HashMap;
import java.util.Map;

public final class OutputRegistry {
    public final Object lock = new Object();
    public final Map<OutputKey, Object> outputs = new HashMap<>();
}
