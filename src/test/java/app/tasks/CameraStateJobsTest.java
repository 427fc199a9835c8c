package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.e0_2;

import capture.OutputKey;

import concurrent.ResultCompleter;

import core.CameraClient;
import core.FixedValueSource;
import core.InternalCameraDetails;
import core.ManagedSurface;
import core.ObservedValue;
import core.OutputCleaner;
import core.SharedResource;
import core.StateListener;
import core.ValueObserver;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import registry.OutputRegistry;

import support.LiveDataObservable;

@RunWith(RobolectricTestRunner.class)
public class CameraStateJobsTest {
    private final List<Object> heard = new ArrayList<>();
    private final ValueObserver observer = heard::add;
    private final LiveDataObservable observable = new LiveDataObservable();

    @Test
    public void removedOutputsTakeEveryKeyWithTheirId() {
        OutputRegistry registry = new OutputRegistry();
        OutputKey kept = new OutputKey("back");
        registry.outputs.put(new OutputKey("front"), "preview");
        registry.outputs.put(new OutputKey("front"), "capture");
        registry.outputs.put(kept, "preview");
        new DispatchTask(7, new OutputCleaner(registry), Set.of(new OutputKey("front"))).run();
        assertEquals(Set.of(kept), registry.outputs.keySet());
    }

    @Test
    public void observerAndListenerAreDetachedFromTheStateSource() {
        e0_2 stateObserver = new e0_2() {};
        StateListener listener = new StateListener() {};
        observable.observers.add(stateObserver);
        observable.listeners.add(listener);
        InternalCameraDetails details = new InternalCameraDetails(observable);
        new DispatchTask(8, new CameraClient(details), stateObserver).run();
        new DispatchTask(9, details, listener).run();
        assertTrue(observable.observers.isEmpty() && observable.listeners.isEmpty());
    }

    @Test
    public void releaseCompletesWhenTheLastUserLeaves() {
        SharedResource resource = new SharedResource();
        CameraClient first = new CameraClient(null);
        CameraClient second = new CameraClient(null);
        resource.users.addAll(List.of(first, second));
        ResultCompleter<Void> release = new ResultCompleter<>();
        resource.releaseCompleter = release;
        resource.releaseFuture = release;
        new DispatchTask(10, resource, first).run();
        assertTrue(!release.isDone() && resource.releaseFuture == release);
        new DispatchTask(10, resource, second).run();
        assertTrue(release.isDone());
        assertNull(resource.releaseCompleter);
        assertNull(resource.releaseFuture);
    }

    @Test
    public void valuesReachTheirObservers() {
        new DispatchTask(11, new FixedValueSource(new ObservedValue("fixed")), observer).run();
        new DispatchTask(13, observable, observer).run();
        observable.liveData.value = new ObservedValue("live");
        new DispatchTask(13, observable, observer).run();
        new DispatchTask(15, new AbstractMap.SimpleEntry<>(observer, null), new ObservedValue("latest")).run();
        assertEquals(List.of("fixed", "live", "latest"), heard);
    }

    @Test
    public void completerGetsTheLiveValueOrFailsWithoutOne() throws Exception {
        ResultCompleter<Object> missing = new ResultCompleter<>();
        new DispatchTask(14, observable, missing).run();
        ExecutionException failure = assertThrows(ExecutionException.class, missing::get);
        assertTrue(failure.getCause() instanceof IllegalStateException);
        observable.liveData.value = new ObservedValue("open");
        ResultCompleter<Object> present = new ResultCompleter<>();
        new DispatchTask(14, observable, present).run();
        assertEquals("open", present.get());
    }

    @Test
    public void terminatedSurfaceLeavesTheActiveCount() {
        ManagedSurface surface = new ManagedSurface();
        int active = ManagedSurface.activeCount.get();
        surface.terminationFuture.complete(null);
        new DispatchTask(12, surface, "trace").run();
        assertEquals(active - 1, ManagedSurface.activeCount.get());
    }

    @Test
    public void failedTerminationThrowsWithTheSurfaceState() {
        ManagedSurface surface = new ManagedSurface();
        surface.closed = true;
        surface.useCount = 2;
        surface.terminationFuture.fail(new RuntimeException("lost"));
        IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class, new DispatchTask(12, surface, "trace")::run);
        assertTrue(thrown.getMessage().contains("[closed: true, use_count: 2]"));
    }
}
