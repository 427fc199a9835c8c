/*
 * Immutable RTSP header set frozen from a HeadersBuilder. Names are canonicalized, so lookups of
 * known headers ignore case, and each name keeps all its values in insertion order.
 */
package rtsp;

import collect.FrozenList;
import collect.FrozenMap;
import collect.MultiValueMap;

import java.util.List;
import java.util.Map;

public final class Headers {
    private static final String[] NAMES = {"Accept", "Authorization", "CSeq", "Location", "Public", "Range", "RTP-Info",
            "Session", "Transport", "User-Agent", "WWW-Authenticate"};
    public final MultiValueMap values;

    public Headers(HeadersBuilder builder) {
        // Flattens the builder's map into alternating name and frozen value list, the layout
        // FrozenMap.create reads; i advances two slots per entry.
        Object[] keysAndValues = new Object[2 * builder.values.size()];
        int i = 0;
        for (Map.Entry<String, List<String>> entry : builder.values.entrySet()) {
            keysAndValues[i++] = entry.getKey();
            keysAndValues[i++] = FrozenList.copyFrom(entry.getValue());
        }
        values = new MultiValueMap(FrozenMap.create(builder.values.size(), keysAndValues, null));
    }

    // The last value of the header, or null.
    public String get(String name) {
        FrozenList found = values.valuesFor(canonicalName(name));
        // With CSeq added twice, first 3 and then 4, get returns "4".
        return found.isEmpty() ? null : (String) found.get(found.size() - 1);
    }

    // The project's spelling of a known header in any case; other names as they are.
    public static String canonicalName(String name) {
        // Linear scan over the eleven names: "cseq" and "CSEQ" both become "CSeq", while an
        // unknown "X-Foo" comes back as given, so lookups of it stay case-sensitive.
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }
}
