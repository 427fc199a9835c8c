package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import channel.ReplyTask;

import common.PlaybackEvent;

import coroutine.CancellableTask;

import dispatch.TaskDispatcher;

import frames.FrameInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import loader.UriHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pipeline.FrameProcessor;
import pipeline.PipelineState;

import state.StateHolder;
import state.StateUpdate;

import work.Binding;
import work.ThreadRegistry;
import work.WorkHandle;
import work.WorkItem;
import work.WorkPool;
import work.Worker;

import worker.TaskContext;

@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void loadedUriReachesAnIdleHandler() {
        UriHandler handler = new UriHandler() {
            public void handleUri(Uri uri) {
                heard.add(busy);
                heard.add(uri);
            }
        };
        handler.busy = true;
        Uri uri = Uri.parse("content://media/1");
        new DispatchTask(5, handler, uri).run();
        assertEquals(List.of(false, uri), heard);
    }

    @Test
    public void cancellableTaskResumesAtOnceOnlyOnItsOwnDispatcher() {
        List<Runnable> queued = new ArrayList<>();
        TaskDispatcher own = queued::add;
        CancellableTask task = new CancellableTask(own, heard::add);
        new DispatchTask(6, task, own).run();
        assertEquals(List.of(Unit.INSTANCE), heard);
        new DispatchTask(6, task, (TaskDispatcher) Runnable::run).run();
        assertEquals(1, heard.size());
        queued.get(0).run();
        assertEquals(List.of(Unit.INSTANCE, Unit.INSTANCE), heard);
    }

    @Test
    public void stageFlushesThenStateClearsUnderItsLockBeforeTheFollowUp() {
        PipelineState state = new PipelineState();
        state.values.add("frame");
        DispatchTask followUp = new DispatchTask(23, (media.ValueConsumer) value ->
                heard.add(state.values.isEmpty() && Thread.holdsLock(state.lock)), null);
        new DispatchTask(16, new TaskContext(() -> heard.add("flush"), state), followUp).run();
        assertEquals(List.of("flush", true), heard);
    }

    @Test
    public void frameResultBecomesThePendingResult() {
        FrameProcessor processor = new FrameProcessor() {
            public Object createResult(FrameInput input, Object config, int attempt) {
                return List.of(input, config, attempt);
            }
        };
        processor.config = "config";
        FrameInput input = new FrameInput();
        new DispatchTask(17, processor, input).run();
        assertEquals(List.of(input, "config", 0), processor.pendingResult.get());
    }

    @Test
    public void latchIsCountedDownWhenTheFrameTaskThrows() {
        CountDownLatch latch = new CountDownLatch(1);
        frames.FrameTask failing = () -> {
            throw new IllegalStateException();
        };
        assertThrows(IllegalStateException.class, new DispatchTask(18, failing, latch)::run);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void valuesAndEventsAreHandedOn() {
        PlaybackEvent event = new PlaybackEvent();
        new DispatchTask(22, new ReplyTask(heard::add), "reply").run();
        new DispatchTask(23, (media.ValueConsumer) heard::add, "value").run();
        new DispatchTask(24, (playback.PlaybackHandler) heard::add, event).run();
        StateHolder holder = new StateHolder();
        new DispatchTask(99, holder, new StateUpdate("state")).run();
        heard.add(holder.state);
        assertEquals(List.of("reply", "value", event, "state"), heard);
    }

    @Test
    public void itemStartsAfterItsHandleIsAttached() {
        WorkItem[] item = new WorkItem[1];
        item[0] = new WorkItem(() -> heard.add(item[0].handle));
        WorkHandle handle = new WorkHandle(1, () -> heard.add(item[0].handle));
        new DispatchTask(25, item[0], handle).run();
        assertEquals(Arrays.asList(null, handle), heard);
    }

    @Test
    public void finishedWorkerIsInactiveEvenWhenItsTaskThrows() {
        Worker worker = new Worker();
        ThreadRegistry.activeCount = 1;
        Runnable failing = () -> {
            throw new IllegalStateException();
        };
        assertThrows(IllegalStateException.class, new DispatchTask(27, failing, worker)::run);
        assertEquals(0, ThreadRegistry.activeCount);
        assertFalse(worker.isActive());
    }

    @Test
    public void itemDoneWaitingIsDispatchedWithTheItemsScheduledBeforeIt() {
        WorkPool pool = new WorkPool(Runnable::run);
        WorkItem earlier = new WorkItem(() -> heard.add("earlier"));
        WorkItem bound = new WorkItem(() -> heard.add("bound"));
        WorkItem finished = new WorkItem(() -> heard.add("finished"));
        bound.handle = new WorkHandle(2, null);
        bound.handle.binding = new Binding(new Worker());
        finished.handle = new WorkHandle(3, null);
        finished.handle.binding = new Binding(new Worker());
        ThreadRegistry.onWorkerFinished(finished.handle.binding.target);
        pool.scheduled.add(earlier);
        pool.waiting.addAll(List.of(bound, finished));
        pool.itemsById.put(2, bound);
        pool.itemsById.put(3, finished);
        new DispatchTask(26, pool, bound).run();
        new DispatchTask(26, pool, finished).run();
        assertEquals(List.of(2), new ArrayList<>(pool.itemsById.keySet()));
        assertTrue(pool.waiting.isEmpty() && pool.scheduled.size() == 3);
        assertEquals(List.of("bound", "earlier", "finished"), heard.subList(0, 3));
        pool.shutDown = true;
        heard.clear();
        new DispatchTask(26, pool, earlier).run();
        assertTrue(heard.isEmpty());
    }
}
