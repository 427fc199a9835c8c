/*
 * Runs one of many small deferred actions chosen by an integer kind, so a single Runnable class
 * can be posted to executors, handlers or threads. The actions cover capture callbacks, observable
 * values, surface termination, RTSP message handling and writing, work scheduling and state
 * updates. Each case casts the stored target and argument to the types it expects, so the kind
 * must match the objects given to the constructor; a mismatch shows up only as a
 * ClassCastException when run executes. Some cases chain further work: kind 0 posts a kind 2 task
 * onto the capture request's executor, and kind 16 runs another task while holding a lock. The
 * largest case, kind 19, takes a received RTSP message as a list of lines. It either matches a
 * response to a pending request by CSeq and advances the session, or answers a request from the
 * server with a 405 response.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import androidx.datastore.preferences.protobuf.n_2;
import androidx.lifecycle.e0_2;

import auth.UserCredentials;

import callback.ListenerBundle;

import capture.CameraDetails;
import capture.CameraEvent;
import capture.CaptureError;
import capture.ImageSavedListener;
import capture.OutputKey;
import capture.SaveResult;

import channel.ReplyTask;

import collect.ArrayFrozenList;
import collect.FrozenList;
import collect.FrozenListBuilder;
import collect.FrozenMap;
import collect.MultiValueMap;

import com.google.android.gms.internal.mlkit_vision_face_bundled.wc;
import com.google.common.base.Preconditions;

import common.PlaybackEvent;
import common.SessionInfo;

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

import coroutine.CancellableTask;

import dispatch.TaskDispatcher;

import frames.FrameInput;
import frames.FrameTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import listeners.SessionListener;

import loader.UriHandler;

import media.MediaUtil;
import media.ValueConsumer;

import parsing.ParseError;

import pipeline.FrameProcessor;
import pipeline.PipelineState;

import playback.PlaybackHandler;

import registry.OutputRegistry;

import rtsp.Headers;
import rtsp.HeadersBuilder;
import rtsp.KeepAliveTask;
import rtsp.MessageUtil;
import rtsp.MessageWriter;
import rtsp.PendingRequest;
import rtsp.PlaybackRange;
import rtsp.RtpInfoParser;
import rtsp.SdpParser;
import rtsp.StreamSession;
import rtsp.UnsupportedTransportException;

import session.CaptureCallbackWrapper;

import state.StateHolder;
import state.StateUpdate;

import support.LineJoiner;
import support.LiveDataObservable;
import support.MessageHolder;

import util.EventConsumer;

import work.Binding;
import work.ThreadRegistry;
import work.WorkHandle;
import work.WorkItem;
import work.WorkPool;
import work.Worker;

import worker.TaskContext;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind},
 * on the given target and argument.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run. Values 0 to 28 have their own cases; any other value falls to the
     * default case, which treats target as a StateHolder.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type must be the one the selected case casts to.
     */
    public final Object target;
    /**
     * Payload of the action; it may be null only where the case tolerates that, and cases 4, 15
     * and 20 fail on null.
     */
    public final Object argument;

    /**
     * Nothing is validated here, so a wrong pairing of kind and objects fails only when run is
     * called.
     */
    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Writes the bytes to the writer's stream; the list is not used.
    public DispatchTask(MessageWriter target, byte[] argument, List list) {
        // Kind 20 is fixed so that run takes the write path.
        this.kind = 20;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every case ends in a return or a throw, so no case falls through into the next.
        switch (this.kind) {
            case 0:
                // Handles a processing failure by logging it with the request ID. Only when the
                // callback has not been aborted does it mark the callback complete and post the
                // error to the capture request's listener.
                ProcessingRequest processingRequest = (ProcessingRequest) this.target;
                CaptureError failure = (CaptureError) this.argument;
                Log.e("ProcessingRequest", "onProcessFailure: request ID = " + processingRequest.requestId, failure);
                CaptureCallback captureCallback = processingRequest.callback;
                wc.a();
                if (!captureCallback.aborted) {
                    // The capture future must already be done; otherwise this throws
                    // IllegalStateException with the message shown, before anything is marked
                    // complete.
                    Preconditions.checkState(captureCallback.captureFuture.isDone(), "onImageCaptured() must be called before onFinalResult()");
                    captureCallback.markComplete();
                    wc.a();
                    final CaptureRequest captureRequest = captureCallback.request;
                    // The error is handed to the request's own executor as a kind 2 task, so the
                    // listener runs there and not on the current thread.
                    captureRequest.executor.execute(new DispatchTask(2, captureRequest, failure));
                    return;
                }
                // For an aborted callback the failure is only logged, and no listener hears of it.
                return;
            case 1:
                CaptureQueue captureQueue = (CaptureQueue) this.target;
                CaptureCallback removedCallback = (CaptureCallback) this.argument;
                // Drops the finished callback from the queue's collection so the queue no longer
                // tracks it.
                captureQueue.callbacks.remove(removedCallback);
                return;
            case 2:
                CaptureRequest failedRequest = (CaptureRequest) this.target;
                CaptureError captureError = (CaptureError) this.argument;
                ImageSavedListener errorListener = failedRequest.callback;
                // Delivering an error requires a listener; a null one throws IllegalStateException
                // instead of silently losing the error.
                if (errorListener == null) {
                    throw new IllegalStateException("One and only one callback is allowed.");
                }
                errorListener.onError(captureError);
                return;
            case 3:
                CaptureRequest postviewRequest = (CaptureRequest) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                ImageSavedListener postviewListener = postviewRequest.callback;
                // Unlike errors, a postview bitmap is simply dropped when no listener is set.
                if (postviewListener != null) {
                    postviewListener.onPostviewBitmapAvailable(bitmap);
                    return;
                }
                return;
            case 4:
                ImageSavedListener savedListener = ((CaptureRequest) this.target).callback;
                // Both the listener and the save result must be non-null, or requireNonNull throws
                // NullPointerException before any callback runs.
                Objects.requireNonNull(savedListener);
                SaveResult saveResult = (SaveResult) this.argument;
                Objects.requireNonNull(saveResult);
                savedListener.onImageSaved(saveResult);
                return;
            case 5:
                UriHandler uriHandler = (UriHandler) this.target;
                Uri loadedUri = (Uri) this.argument;
                // The busy flag is cleared before the URI is passed on, so handleUri runs with the
                // handler already marked not busy.
                uriHandler.busy = false;
                uriHandler.handleUri(loadedUri);
                return;
            // Resumes the cancellable task on the given dispatcher, with Unit as the resumed
            // value.
            case 6:
                ((CancellableTask) this.target).resumeIn((TaskDispatcher) this.argument, Unit.INSTANCE);
                return;
            case 7:
                // Removes from the registry every entry whose key has the same id as any key in
                // the given set. Matching is by id, not by key equality: with keys A (id 1), B (id
                // 1) and C (id 2), removing a set holding a key with id 1 drops A and B and leaves
                // C.
                OutputCleaner outputCleaner = (OutputCleaner) this.target;
                Set removedKeys = (Set) this.argument;
                OutputRegistry outputRegistry = outputCleaner.registry;
                wc.a();
                // The whole removal runs under the registry lock, so other code that takes the
                // lock never sees a partly removed set.
                synchronized (outputRegistry.lock) {
                    for (OutputKey removedKey : (Set<OutputKey>) removedKeys) {
                        // Matches are collected first and removed afterwards, so the key set is
                        // not changed while it is being iterated.
                        ArrayList matchingKeys = new ArrayList<>();
                        for (Object registeredKey : outputRegistry.outputs.keySet()) {
                            if (((OutputKey) registeredKey).id.equals(removedKey.id)) {
                                matchingKeys.add(registeredKey);
                            }
                        }
                        for (Object matchingKey : matchingKeys) {
                            outputRegistry.outputs.remove(matchingKey);
                        }
                    }
                }
                return;
            case 8:
                // Detaches the observer from the state source of the client's camera details.
                CameraClient observingClient = (CameraClient) this.target;
                e0_2 stateObserver = (e0_2) this.argument;
                observingClient.getDetails().stateSource().detachObserver(stateObserver);
                return;
            case 9:
                // Detaches the listener from the camera details' state source.
                CameraDetails cameraDetails = (InternalCameraDetails) this.target;
                StateListener stateListener = (StateListener) this.argument;
                cameraDetails.stateSource().detachListener(stateListener);
                return;
            case 10:
                // Removes the client from the resource's users under the resource lock. When the
                // last user leaves, the release completer is completed with null, and both the
                // completer and the future are set to null. A completer must be set by then, or
                // getClass throws NullPointerException.
                SharedResource sharedResource = (SharedResource) this.target;
                CameraClient releasedClient = (CameraClient) this.argument;
                synchronized (sharedResource.lock) {
                    sharedResource.users.remove(releasedClient);
                    if (sharedResource.users.isEmpty()) {
                        sharedResource.releaseCompleter.getClass();
                        sharedResource.releaseCompleter.complete(null);
                        sharedResource.releaseCompleter = null;
                        sharedResource.releaseFuture = null;
                    }
                }
                return;
            case 11:
                // Pushes the value currently held by the fixed source to the observer.
                FixedValueSource fixedSource = (FixedValueSource) this.target;
                ((ValueObserver) this.argument).onValue(fixedSource.holder.value);
                return;
            case 12:
                // Waits for the surface's termination future. On success it logs the decremented
                // active count against the total count. Any exception from the wait is logged with
                // the supplied stack trace string and rethrown as IllegalArgumentException, with
                // the closed flag and use count read under the surface lock.
                ManagedSurface surface = (ManagedSurface) this.target;
                String stackTrace = (String) this.argument;
                try {
                    // get blocks the running thread until termination completes.
                    surface.terminationFuture.get();
                    surface.logSurfaceCount(ManagedSurface.activeCount.decrementAndGet(), ManagedSurface.totalCount.get(), "Surface terminated");
                    return;
                } catch (Exception terminationError) {
                    Log.e("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
                    synchronized (surface.lock) {
                        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface, surface.closed, surface.useCount);
                        throw new IllegalArgumentException(message, terminationError);
                    }
                }
            case 13:
                // Delivers the live data's current value only when one has been set; a null
                // current value means the observer hears nothing.
                LiveDataObservable observable = (LiveDataObservable) this.target;
                ValueObserver valueObserver = (ValueObserver) this.argument;
                ObservedValue observedValue = (ObservedValue) observable.liveData.d();
                if (observedValue != null) {
                    valueObserver.onValue(observedValue.value);
                    return;
                }
                return;
            case 14:
                // Completes the completer with the current value, or fails it with
                // IllegalStateException when no value has been set yet.
                LiveDataObservable futureObservable = (LiveDataObservable) this.target;
                ResultCompleter resultCompleter = (ResultCompleter) this.argument;
                ObservedValue currentValue = (ObservedValue) futureObservable.liveData.d();
                if (currentValue == null) {
                    resultCompleter.fail(new IllegalStateException("Observable has not yet been initialized with a value."));
                    return;
                } else {
                    resultCompleter.complete(currentValue.value);
                    return;
                }
            case 15:
                // The map entry's key is the observer. A null value throws NullPointerException at
                // getClass before the observer is called.
                Map.Entry entry = (Map.Entry) this.target;
                ObservedValue latestValue = (ObservedValue) this.argument;
                ValueObserver entryObserver = (ValueObserver) entry.getKey();
                latestValue.getClass();
                entryObserver.onValue(latestValue.value);
                return;
            case 16:
                // Flushes the stage first. Then it clears the pipeline state and runs the
                // follow-up task inside the same lock, so no other holder of that lock runs
                // between the clear and the follow-up.
                TaskContext taskContext = (TaskContext) this.target;
                DispatchTask followUpTask = (DispatchTask) this.argument;
                taskContext.stage.flush();
                PipelineState pipelineState = taskContext.stateHolder;
                synchronized (pipelineState.lock) {
                    pipelineState.clear();
                    followUpTask.run();
                }
                return;
            case 17:
                FrameProcessor frameProcessor = (FrameProcessor) this.target;
                FrameInput frameInput = (FrameInput) this.argument;
                // The created result replaces whatever pendingResult held.
                frameProcessor.pendingResult.set(frameProcessor.createResult(frameInput, frameProcessor.config, 0));
                return;
            case 18:
                // Counts the latch down in a finally block, so a thread waiting on it is released
                // even if the frame task throws.
                FrameTask frameTask = (FrameTask) this.target;
                CountDownLatch latch = (CountDownLatch) this.argument;
                try {
                    frameTask.run();
                } finally {
                    latch.countDown();
                }
                return;
            case 19:
                // Handles one received RTSP message: a response to a pending request, or a request from the server.
                final ListenerBundle bundle = (ListenerBundle) this.target;
                final FrozenList lines = (FrozenList) this.argument;
                // The bundle's owner must be a StreamSession; getClass makes a null owner fail at
                // once with NullPointerException.
                final StreamSession streamSession = (StreamSession) bundle.owner;
                streamSession.getClass();
                final MessageHolder sender = streamSession.messageSender;
                SparseArray pendingRequests = streamSession.pendingRequests;
                Pattern pattern = MessageUtil.statusLinePattern;
                // The first line decides the path: if it matches the status-line pattern the
                // message is a response, otherwise it must match the request-line pattern.
                if (pattern.matcher((CharSequence) lines.get(0)).matches()) {
                    Matcher matcher = pattern.matcher((CharSequence) lines.get(0));
                    Preconditions.checkArgument(matcher.matches());
                    // Group 1 of the status pattern carries the numeric status code parsed below.
                    String statusGroup = matcher.group(1);
                    statusGroup.getClass();
                    int statusCode = Integer.parseInt(statusGroup);
                    // A blank line separates headers from body, and it must sit after the first
                    // line. For example, the lines "RTSP/1.0 200 OK", "CSeq: 3", "", "v=0" give a
                    // separator at index 2. The header lines are then the sublist [1, 2), and the
                    // body starts at index 3.
                    int separatorIndex = lines.indexOf("");
                    Preconditions.checkArgument(separatorIndex > 0);
                    List headerLines = lines.subList(1, separatorIndex);
                    HeadersBuilder headersBuilder = new HeadersBuilder(0);
                    headersBuilder.addLines(headerLines);
                    Headers headers = new Headers(headersBuilder);
                    // The body lines are joined back together with the protocol's line separator.
                    String body = new LineJoiner(MessageUtil.lineSeparator, 0).join(lines.subList(separatorIndex + 1, lines.size()));
                    // CSeq is required: a missing header throws NullPointerException and a
                    // non-numeric one throws NumberFormatException. Both arise outside the try
                    // below, so they are not reported as session errors.
                    String cseqValue = headers.get("CSeq");
                    cseqValue.getClass();
                    int cseq = Integer.parseInt(cseqValue);
                    SessionListener sessionListener = streamSession.sessionListener;
                    // A response whose CSeq matches no pending request is ignored.
                    PendingRequest pendingRequest = (PendingRequest) pendingRequests.get(cseq);
                    if (pendingRequest != null) {
                        // The entry is removed before handling, so a later response with the same
                        // CSeq finds nothing and is dropped.
                        pendingRequests.remove(cseq);
                        int method = pendingRequest.method;
                        // ParseError and IllegalArgumentException raised while handling the
                        // response are turned into session errors by the catch below.
                        try {
                            // Non-200 codes are checked in order: 401 for authentication, 461 for
                            // transport, 301 and 302 for redirects, and every other code is
                            // reported as an error naming the method and code.
                            if (statusCode != 200) {
                                if (statusCode != 401) {
                                    if (statusCode != 461) {
                                        if (statusCode == 301 || statusCode == 302) {
                                            // A state of -1 is left unchanged; any other state is
                                            // reset to 0 before following the redirect.
                                            if (streamSession.state != -1) {
                                                streamSession.state = 0;
                                            }
                                            String location = headers.get("Location");
                                            if (location == null) {
                                                sessionListener.onSessionError("Redirection without new location.", null);
                                                return;
                                            }
                                            // The Location value replaces the session URI.
                                            // Credentials parsed from the new URI replace the
                                            // stored ones only when present, so a URI without them
                                            // keeps the old credentials.
                                            streamSession.uri = Uri.parse(location);
                                            UserCredentials credentials = MessageUtil.parseCredentials(streamSession.uri);
                                            if (credentials != null) {
                                                streamSession.credentials = credentials;
                                            }
                                            Uri redirectUri = streamSession.uri;
                                            String redirectSessionId = streamSession.sessionId;
                                            sender.getClass();
                                            // Re-sends a method 2 request that accepts
                                            // application/sdp to the new URI, with the current
                                            // session id.
                                            sender.sendRequest(sender.newRequest(2, redirectSessionId, FrozenMap.create(1, new Object[]{"Accept", "application/sdp"}, null), redirectUri));
                                            return;
                                        }
                                        StreamSession.reportError(streamSession, new n_2(MessageUtil.methodName(method) + " " + statusCode));
                                        return;
                                    }
                                    // A 461 becomes UnsupportedTransportException only for method
                                    // 10 whose pending Transport header lacks "TCP". For example,
                                    // "RTP/AVP;unicast" gives that exception, while
                                    // "RTP/AVP/TCP;interleaved=0-1" or any other method gives the
                                    // generic error. The pending request must carry a Transport
                                    // header, or getClass throws.
                                    String transportMessage = MessageUtil.methodName(method) + " " + statusCode;
                                    String transport = pendingRequest.headers.get("Transport");
                                    transport.getClass();
                                    if (method != 10 || transport.contains("TCP")) {
                                        StreamSession.reportError(streamSession, new n_2(transportMessage));
                                        return;
                                    }
                                    StreamSession.reportError(streamSession, new UnsupportedTransportException(transportMessage));
                                    return;
                                }
                                // A 401 is retried at most once, and only if credentials exist;
                                // without credentials, or after an earlier attempt, it is reported
                                // as an error.
                                if (streamSession.credentials == null || streamSession.authAttempted) {
                                    StreamSession.reportError(streamSession, new n_2(MessageUtil.methodName(method) + " " + statusCode));
                                    return;
                                }
                                FrozenList authHeaders = headers.values.valuesFor(Headers.canonicalName("WWW-Authenticate"));
                                if (authHeaders.isEmpty()) {
                                    // A 401 with no WWW-Authenticate header raises ParseError,
                                    // which the catch below reports as a session error.
                                    throw ParseError.malformed("Missing WWW-Authenticate header in a 401 response.", null);
                                }
                                // Stops at the first header whose scheme is 2; otherwise the last parsed one is kept.
                                for (int authIndex = 0; authIndex < authHeaders.size()
                                        && (streamSession.authInfo = MessageUtil.parseAuthentication((String) authHeaders.get(authIndex))).scheme != 2; authIndex++) {}
                                // The flag is set after retrying, so a second 401 for the session
                                // takes the error branch above.
                                sender.retry();
                                streamSession.authAttempted = true;
                                return;
                            }
                            // For a 200 response the pending method decides the follow-up; the
                            // methods listed first need none.
                            switch (method) {
                                case 1:
                                case 3:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                    return;
                                case 2:
                                    // Parses the body as SDP and passes it, together with the
                                    // headers, in a new kind 17 bundle to onDescribeResponse.
                                    bundle.onDescribeResponse(new ListenerBundle(17, headers, SdpParser.parse(body)));
                                    return;
                                case 4:
                                    // Once a keep-alive exists, the reply is not acted on. An
                                    // empty Public list is treated as allowing method 2; a
                                    // non-empty list without it ends with a session error.
                                    FrozenList publicMethods = FrozenList.copyFrom(MessageUtil.parsePublicHeader(headers.get("Public")));
                                    if (streamSession.keepAlive != null) {
                                        return;
                                    }
                                    if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                        sessionListener.onSessionError("DESCRIBE not supported.", null);
                                        return;
                                    }
                                    Uri describeUri = streamSession.uri;
                                    String describeSessionId = streamSession.sessionId;
                                    sender.getClass();
                                    sender.sendRequest(sender.newRequest(2, describeSessionId, FrozenMap.create(1, new Object[]{"Accept", "application/sdp"}, null), describeUri));
                                    return;
                                case 5:
                                    bundle.onPauseResponse();
                                    return;
                                case 6:
                                    String rangeValue = headers.get("Range");
                                    // Without a Range header the default range is used, so the
                                    // reported start time comes from PlaybackRange.DEFAULT.
                                    PlaybackRange playbackRange = rangeValue == null ? PlaybackRange.DEFAULT : PlaybackRange.parse(rangeValue);
                                    ArrayFrozenList rtpInfos;
                                    // A malformed RTP-Info header yields an empty track list
                                    // instead of a session error.
                                    try {
                                        String rtpInfoValue = headers.get("RTP-Info");
                                        if (rtpInfoValue == null) {
                                            rtpInfos = ArrayFrozenList.EMPTY;
                                        } else {
                                            rtpInfos = RtpInfoParser.parse(streamSession.uri, rtpInfoValue);
                                        }
                                    } catch (ParseError rtpInfoError) {
                                        rtpInfos = ArrayFrozenList.EMPTY;
                                    }
                                    FrozenList trackInfos = FrozenList.copyFrom(rtpInfos);
                                    int currentState = streamSession.state;
                                    // Playback may start only from state 1 or 2; any other state
                                    // throws IllegalStateException, which the catch below does not
                                    // handle.
                                    Preconditions.checkState(currentState == 1 || currentState == 2);
                                    streamSession.state = 2;
                                    if (streamSession.keepAlive == null) {
                                        // The keep-alive fires at half the session timeout; a
                                        // timeoutMs of 60000 gives 30000 ms. It is created once
                                        // per session, and the running flag keeps it from being
                                        // posted twice.
                                        long keepAliveInterval = streamSession.timeoutMs / 2L;
                                        KeepAliveTask keepAlive = new KeepAliveTask(streamSession, keepAliveInterval);
                                        streamSession.keepAlive = keepAlive;
                                        if (!keepAlive.running) {
                                            keepAlive.running = true;
                                            keepAlive.handler.postDelayed(keepAlive, keepAliveInterval);
                                        }
                                    }
                                    // The pending seek position is reset before the playback
                                    // listener is told that playback started.
                                    streamSession.pendingSeekPositionUs = -9223372036854775807L;
                                    // The range start is converted from milliseconds to
                                    // microseconds for the listener.
                                    streamSession.playbackListener.onPlaybackStarted(MediaUtil.toMicros(playbackRange.startTimeMs), trackInfos);
                                    return;
                                case 10:
                                    // Both Session and Transport headers are mandatory; a missing
                                    // one raises ParseError, which is reported as a session error.
                                    String sessionValue = headers.get("Session");
                                    String transportValue = headers.get("Transport");
                                    if (sessionValue == null || transportValue == null) {
                                        throw ParseError.malformed("Missing mandatory session or transport header", null);
                                    }
                                    SessionInfo sessionInfo = MessageUtil.parseSession(sessionValue);
                                    // The state must not be -1. The session id and timeout then
                                    // come from the parsed Session header before the next track is
                                    // set up.
                                    Preconditions.checkState(streamSession.state != -1);
                                    streamSession.state = 1;
                                    streamSession.sessionId = sessionInfo.id;
                                    streamSession.timeoutMs = sessionInfo.timeoutMs;
                                    streamSession.setupNextTrack();
                                    return;
                                default:
                                    // A 200 for a method not covered here throws
                                    // IllegalStateException, which is not caught and leaves run.
                                    throw new IllegalStateException();
                            }
                        } catch (ParseError | IllegalArgumentException responseError) {
                            StreamSession.reportError(streamSession, new n_2(responseError));
                            return;
                        }
                    }
                } else {
                    // For a request from the server, the method and URI are parsed and their
                    // results discarded. Whatever the request, the reply built below has status
                    // 405.
                    Matcher requestMatcher = MessageUtil.requestLinePattern.matcher((CharSequence) lines.get(0));
                    Preconditions.checkArgument(requestMatcher.matches());
                    String methodGroup = requestMatcher.group(1);
                    methodGroup.getClass();
                    MessageUtil.parseMethod(methodGroup);
                    String uriGroup = requestMatcher.group(2);
                    uriGroup.getClass();
                    Uri.parse(uriGroup);
                    int separatorIndex = lines.indexOf("");
                    Preconditions.checkArgument(separatorIndex > 0);
                    List requestHeaderLines = lines.subList(1, separatorIndex);
                    HeadersBuilder requestHeadersBuilder = new HeadersBuilder(0);
                    requestHeadersBuilder.addLines(requestHeaderLines);
                    Headers requestHeaders = new Headers(requestHeadersBuilder);
                    new LineJoiner(MessageUtil.lineSeparator, 0).join(lines.subList(separatorIndex + 1, lines.size()));
                    String requestCseqValue = requestHeaders.get("CSeq");
                    requestCseqValue.getClass();
                    // The request's CSeq is echoed in the response headers.
                    int requestCseq = Integer.parseInt(requestCseqValue);
                    StreamSession owner = (StreamSession) sender.second;
                    // The response headers carry the owner's client name, its session id and the
                    // echoed CSeq.
                    HeadersBuilder responseHeadersBuilder = new HeadersBuilder(owner.clientName, owner.sessionId, requestCseq);
                    MessageHolder response = new MessageHolder(405, new Headers(responseHeadersBuilder), "");
                    Headers responseHeaders = (Headers) response.first;
                    int responseCode = response.number;
                    // A response must carry CSeq, or checkArgument throws
                    // IllegalArgumentException.
                    Preconditions.checkArgument(responseHeaders.get("CSeq") != null);
                    FrozenListBuilder responseLines = new FrozenListBuilder(4);
                    String reasonPhrase;
                    // Maps a status code to its reason phrase; a code missing from the table
                    // throws IllegalArgumentException. Here the code is 405, which gives "Method
                    // Not Allowed".
                    switch (responseCode) {
                        case 200:
                            reasonPhrase = "OK";
                            break;
                        case 301:
                            reasonPhrase = "Move Permanently";
                            break;
                        case 302:
                            reasonPhrase = "Move Temporarily";
                            break;
                        case 400:
                            reasonPhrase = "Bad Request";
                            break;
                        case 401:
                            reasonPhrase = "Unauthorized";
                            break;
                        case 404:
                            reasonPhrase = "Not Found";
                            break;
                        case 405:
                            reasonPhrase = "Method Not Allowed";
                            break;
                        case 454:
                            reasonPhrase = "Session Not Found";
                            break;
                        case 455:
                            reasonPhrase = "Method Not Valid In This State";
                            break;
                        case 456:
                            reasonPhrase = "Header Field Not Valid";
                            break;
                        case 457:
                            reasonPhrase = "Invalid Range";
                            break;
                        case 461:
                            reasonPhrase = "Unsupported Transport";
                            break;
                        case 500:
                            reasonPhrase = "Internal Server Error";
                            break;
                        case 505:
                            reasonPhrase = "RTSP Version Not Supported";
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    // The response is assembled as a status line, one "Name: value" line per
                    // header value, a blank line and then the body. Here that gives "RTSP/1.0 405
                    // Method Not Allowed", the header lines, "" and an empty body.
                    responseLines.add("RTSP/1.0 " + responseCode + " " + reasonPhrase);
                    MultiValueMap headerValues = responseHeaders.values;
                    Iterator headerNames = headerValues.entries.keySet().frozenIterator();
                    while (headerNames.hasNext()) {
                        String headerName = (String) headerNames.next();
                        FrozenList valuesForName = headerValues.valuesFor(headerName);
                        for (int valueIndex = 0; valueIndex < valuesForName.size(); valueIndex++) {
                            // Locale.US keeps the header formatting independent of the device's
                            // default locale.
                            responseLines.add(String.format(Locale.US, "%s: %s", headerName, valuesForName.get(valueIndex)));
                        }
                    }
                    responseLines.add("");
                    responseLines.add((String) response.second);
                    ArrayFrozenList responseMessage = responseLines.build();
                    owner.connection.send(responseMessage);
                    // The sender's counter is raised to at least one past the request's CSeq and
                    // is never lowered. A counter of 5 with CSeq 7 becomes 8, while a counter of
                    // 10 stays 10.
                    sender.number = Math.max(sender.number, requestCseq + 1);
                }
                return;
            case 20:
                // The bytes are written on whatever thread runs this task.
                MessageWriter messageWriter = (MessageWriter) this.target;
                byte[] bytes = (byte[]) this.argument;
                messageWriter.getClass();
                try {
                    // A write failure reaches the session listener.
                    messageWriter.output.write(bytes);
                    return;
                } catch (Exception e) {
                    messageWriter.listener.onSessionError("Sending failed.", e);
                    return;
                }
            // Forwards the camera event to the consumer.
            case 21:
                ((EventConsumer) this.target).accept((CameraEvent) this.argument);
                return;
            case 22:
                // Reports the value as a successful result of the reply task.
                ReplyTask replyTask = (ReplyTask) this.target;
                Object replyValue = this.argument;
                replyTask.result.success(replyValue);
                return;
            // Passes the argument, which may be of any type, to the consumer.
            case 23:
                ((ValueConsumer) this.target).accept(this.argument);
                return;
            // Hands the playback event to the handler.
            case 24:
                ((PlaybackHandler) this.target).handleEvent((PlaybackEvent) this.argument);
                return;
            case 25:
                // The handle's prepare action runs before the handle is attached to the item, and
                // the item's start action runs after it.
                WorkItem startedItem = (WorkItem) this.target;
                WorkHandle startedHandle = (WorkHandle) this.argument;
                startedItem.getClass();
                startedHandle.prepareAction.run();
                startedItem.handle = startedHandle;
                startedItem.startAction.run();
                return;
            case 26:
                // Everything runs under the pool's monitor, and nothing happens once the pool is
                // shut down. The item moves from waiting to scheduled, then it is dispatched,
                // followed by each item that was already scheduled.
                WorkPool workPool = (WorkPool) this.target;
                WorkItem finishedItem = (WorkItem) this.argument;
                synchronized (workPool) {
                    if (!workPool.shutDown) {
                        // The snapshot is taken before the item is added, so the loop below covers
                        // only the items scheduled earlier.
                        HashSet previouslyScheduled = new HashSet<>(workPool.scheduled);
                        workPool.waiting.remove(finishedItem);
                        workPool.scheduled.add(finishedItem);
                        WorkHandle currentHandle = finishedItem.handle;
                        Binding binding;
                        // The item's id mapping is dropped when it has no handle, no binding, or a
                        // binding whose target is not active, and when the handle has a non-null
                        // id.
                        if (currentHandle == null || (binding = currentHandle.binding) == null || !binding.target.isActive()) {
                            if (currentHandle != null && currentHandle.id() != null) {
                                workPool.itemsById.remove(currentHandle.id());
                            }
                        }
                        workPool.dispatch(finishedItem);
                        for (WorkItem scheduledItem : (HashSet<WorkItem>) previouslyScheduled) {
                            workPool.dispatch(scheduledItem);
                        }
                        return;
                    }
                }
                return;
            case 27:
                // The finally block updates the registry under its lock even if the task throws,
                // so the active count is always decremented and the worker always reported.
                Runnable workerTask = (Runnable) this.target;
                Worker worker = (Worker) this.argument;
                try {
                    workerTask.run();
                } finally {
                    synchronized (ThreadRegistry.lock) {
                        ThreadRegistry.activeCount--;
                        ThreadRegistry.onWorkerFinished(worker);
                    }
                }
                return;
            case 28:
                CaptureCallbackWrapper callbackWrapper = (CaptureCallbackWrapper) this.target;
                CameraCaptureSession captureSession = (CameraCaptureSession) this.argument;
                // Reports an aborted capture sequence to the delegate, with -1 as the sequence id.
                callbackWrapper.delegate.onCaptureSequenceAborted(captureSession, -1);
                return;
            // Any kind without its own case lands here and treats target as a StateHolder.
            default:
                ((StateHolder) this.target).update((StateUpdate) this.argument);
                return;
        }
    }
}
