/*
 * Splits an RTP-Info header into per-track entries, each holding a URL resolved against the given
 * URI, a sequence number and an RTP timestamp. Entries are separated by commas and parameters by
 * semicolons.
 */
package rtsp;

import android.net.Uri;

import collect.ArrayFrozenList;
import collect.FrozenListBuilder;

import parsing.ParseError;

public final class RtpInfoParser {
    // One entry per track of an RTP-Info value.
    public static ArrayFrozenList<Track> parse(Uri uri, String value) throws ParseError {
        FrozenListBuilder<Track> tracks = new FrozenListBuilder<>(2);
        for (String entry : value.split(",")) {
            String url = null;
            // seq and rtptime stay -1 when the entry omits them.
            int sequence = -1;
            long rtpTime = -1;
            for (String parameter : entry.split(";")) {
                // Only the first '=' splits, so a url such as "trackID=1" stays whole.
                String[] pair = parameter.trim().split("=", 2);
                // Any parameter without '=' fails the whole header, including an empty one between
                // two semicolons.
                if (pair.length < 2) {
                    throw ParseError.malformed("Invalid RTP-Info " + value, null);
                }
                try {
                    // Names are matched case-sensitively, and unknown parameters are skipped.
                    switch (pair[0]) {
                        case "url":
                            url = pair[1];
                            break;
                        case "seq":
                            sequence = Integer.parseInt(pair[1]);
                            break;
                        case "rtptime":
                            rtpTime = Long.parseLong(pair[1]);
                            break;
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric seq or rtptime, or one out of range (seq beyond int), becomes
                    // a ParseError that keeps the cause.
                    throw ParseError.malformed("Invalid RTP-Info " + value, e);
                }
            }
            // url is required in every entry; seq and rtptime may be absent.
            if (url == null) {
                throw ParseError.malformed("RTP-Info entry without url: " + entry, null);
            }
            tracks.add(new Track(MessageUtil.resolve(uri, url), sequence, rtpTime));
        }
        return tracks.build();
    }

    public static final class Track {
        public final Uri uri;
        public final int sequence;
        public final long rtpTime;

        Track(Uri uri, int sequence, long rtpTime) {
            this.uri = uri;
            this.sequence = sequence;
            this.rtpTime = rtpTime;
        }
    }
}
