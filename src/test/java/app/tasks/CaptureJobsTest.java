package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;

import capture.CameraEvent;
import capture.CaptureError;
import capture.ImageSavedListener;
import capture.SaveResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import session.CaptureCallbackWrapper;

@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {
    private final List<Object> heard = new ArrayList<>();
    private final List<Runnable> queued = new ArrayList<>();
    private final ImageSavedListener listener = new ImageSavedListener() {
        public void onError(CaptureError error) {
            heard.add(error);
        }

        public void onPostviewBitmapAvailable(Bitmap bitmap) {
            heard.add(bitmap);
        }

        public void onImageSaved(SaveResult result) {
            heard.add(result);
        }
    };

    private CaptureCallback capturedCallback() {
        CaptureCallback callback = new CaptureCallback(new CaptureRequest(queued::add, listener));
        callback.captureFuture.complete(null);
        return callback;
    }

    @Test
    public void processingFailureCompletesTheCallbackThenReachesTheListenerOnTheExecutor() {
        CaptureCallback callback = capturedCallback();
        CaptureError error = new CaptureError("processing failed");
        new DispatchTask(0, new ProcessingRequest(7, callback), error).run();
        assertTrue(callback.completeFuture.isDone());
        assertTrue(heard.isEmpty());
        queued.forEach(Runnable::run);
        assertEquals(List.of(error), heard);
    }

    @Test
    public void abortedCallbackSwallowsTheFailure() {
        CaptureCallback callback = capturedCallback();
        callback.aborted = true;
        new DispatchTask(0, new ProcessingRequest(7, callback), new CaptureError("x")).run();
        assertTrue(!callback.completeFuture.isDone() && queued.isEmpty());
    }

    @Test
    public void failureBeforeTheImageIsCapturedThrows() {
        CaptureCallback callback = new CaptureCallback(new CaptureRequest(queued::add, listener));
        IllegalStateException thrown = assertThrows(IllegalStateException.class,
                new DispatchTask(0, new ProcessingRequest(7, callback), new CaptureError("x"))::run);
        assertEquals("onImageCaptured() must be called before onFinalResult()", thrown.getMessage());
    }

    @Test
    public void callbackLeavesTheQueue() {
        CaptureQueue queue = new CaptureQueue();
        CaptureCallback callback = capturedCallback();
        queue.callbacks.add(callback);
        new DispatchTask(1, queue, callback).run();
        assertTrue(queue.callbacks.isEmpty());
    }

    @Test
    public void errorWithoutListenerThrows() {
        assertThrows(IllegalStateException.class, new DispatchTask(2, new CaptureRequest(Runnable::run, null), new CaptureError("x"))::run);
    }

    @Test
    public void postviewAndSavedResultReachTheListener() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        SaveResult saved = new SaveResult(Uri.parse("file:///image.jpg"));
        CaptureRequest request = new CaptureRequest(Runnable::run, listener);
        new DispatchTask(3, request, bitmap).run();
        new DispatchTask(4, request, saved).run();
        new DispatchTask(3, new CaptureRequest(Runnable::run, null), bitmap).run();
        assertEquals(List.of(bitmap, saved), heard);
    }

    @Test
    public void eventReachesItsConsumer() {
        CameraEvent event = new CameraEvent();
        new DispatchTask(21, (util.EventConsumer) heard::add, event).run();
        assertEquals(List.of(event), heard);
    }

    @Test
    public void wrappedCallbackHearsTheAbortedSequence() {
        CameraCaptureSession.CaptureCallback delegate = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
                heard.add(sequenceId);
            }
        };
        new DispatchTask(28, new CaptureCallbackWrapper(delegate), null).run();
        assertEquals(List.of(-1), heard);
    }
}
