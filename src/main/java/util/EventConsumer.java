package util;

import capture.CameraEvent;

public interface EventConsumer {
    void accept(CameraEvent event);
}
