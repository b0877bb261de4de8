package com.brameren.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.common.Observable;
import com.brameren.common.RequestStatus;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;

/**
 * Room service interface class.
 *
 * This is the main class to create and join Rooms, view active Room states and various API configurations
 *
 */
public final class RoomService extends JavaObject {

  /**
   * Log tag; every argument error below is logged under it before it is thrown or reported.
   */
  private static final String TAG = RoomService.class.getSimpleName();

  /**
   * Service create room callback.
   *
   * This interface is used to get the callback response from the CreateRoom request.
   *
   */
  public interface CreateRoomCallback {
    /**
     * Create room callback.
     * @param service Room service that issued the callback.
     * @param status Status of the CreateRoom request.
     * @param room Room object that was just created.
     */
    void onEvent(RoomService service, RequestStatus status, Room room);
  }

  /**
   * Service join room callback.
   *
   * This interface is used to get the callback response from a JoinRoom request.
   *
   */
  public interface JoinRoomCallback {
    /**
     * Join room callback.
     * @param service Room service that issued the callback.
     * @param status Status of the JoinRoom request.
     * @param room Room object that was just joined.
     */
    void onEvent(RoomService service, RequestStatus status, Room room);
  }

  /**
   * Service leave room callback.
   *
   * This interface is used to get the response from the Room's LeaveRoom request.
   *
   */
  public interface LeaveRoomCallback {
    /**
     * Leave room callback.
     * @param service Room service that issued the callback.
     * @param status Status of the request
     */
    void onEvent(RoomService service, RequestStatus status);
  }

  /**
   * Service destroy room callback.
   *
   * This is the status interface for receiving a callback when a request to destroy a Room
   * has succeeded or failed.
   *
   */
  public interface DestroyRoomCallback {
    /**
     * Status of the request
     * @param service Room service that issued the callback
     * @param status Status of the DestroyRoom request.
     */
    void onEvent(RoomService service, RequestStatus status);
  }
  /**
   * Service get room callback.
   *
   * This interface is used to get the {@link Room} information on request to a Room ID.
   *
   */
  public interface GetRoomInfoCallback {
    /**
     * Service get room callback.
     * @param service Room service that issued the callback.
     * @param status of the get room request.
     * @param room Room object that describes the Room information retrieved by get room request.
     */
    void onEvent(RoomService service, RequestStatus status, Room room);
  }

  /**
   * Private, so instances exist only around an existing native handle.
   */
  private RoomService(long nativeHandle) {
    super(nativeHandle);
  }

  /**
   * Get the currently authenticated person to the service.
   * @return member of the current user.
   */
  @Nullable
  public final Member getSelf() {
    // Every public method checks disposal first, so a disposed service fails before any native
    // call.
    throwIfDisposed();
    return getSelfNative();
  }

  /**
   * Get the currently active Room of the service.
   * @return obervable room.
   */
  @NonNull
  public final Observable<Room> getObservableActiveRoom() {
    throwIfDisposed();
    return getObservableActiveRoomNative();
  }

  /**
   * Completes a request for information about a {@link Room}.
   *
   * @param roomId Room identifier string for the room to be get.
   * @param passcode Optional passcode string.
   * @param callback Callback interface {@link GetRoomInfoCallback}
   */
  public final void getRoomInfo(@NonNull String roomId, @Nullable String passcode, @NonNull GetRoomInfoCallback callback) {
    throwIfDisposed();
    // A null callback throws instead of reporting, since there is nowhere to deliver a status.
    // roomId and passcode are not checked here.
    if (callback == null) {
      Logger.error(TAG, "RoomService.getRoomInfo() called with null callback");
      throw new IllegalArgumentException("RoomService.getRoomInfo() called with null callback");
    }
    getRoomInfoNative(roomId, passcode, callback);
  }

  /**
   * Create room service request.
   *
   * There would be an asynchronous callback when the request has been processed that would have
   * identifying room information and status.
   *
   * @param roomOptions Definition of the room that will be should be created.
   * @param callback Callback interface {@link CreateRoomCallback}
   */
  public final void createRoom(RoomOptions roomOptions, @NonNull CreateRoomCallback callback) {
    throwIfDisposed();
    // The callback is checked before the options so that bad options can still be reported through
    // it.
    if (callback == null) {
      Logger.error(TAG, "RoomService.createRoom() called with null callback");
      throw new IllegalArgumentException("RoomService.createRoom() called with null callback");
    }
    // Missing options are not an exception: the callback gets BAD_REQUEST and a null room at once,
    // on the calling thread, before this method returns.
    if (roomOptions == null) {
      Logger.error(TAG, "RoomService.createRoom() called with null options");
      callback.onEvent(this, RequestStatus.BAD_REQUEST, null);
      return;
    }
    // Otherwise the result arrives later through the callback.
    createRoomNative(roomOptions, callback);
  }

  /**
   * Join room request.
   *
   * The join request is used to join a specific room.
   *
   * @param roomId Room identifier string for the room to be joined.
   * @param passcode Optional passcode string
   * @param callback Callback interface {@link JoinRoomCallback}
   */
  public final void joinRoom(@NonNull String roomId, @Nullable String passcode, @NonNull JoinRoomCallback callback) {
    throwIfDisposed();
    // Same rule as getRoomInfo: a null callback is logged, then IllegalArgumentException is
    // thrown.
    if (callback == null) {
      Logger.error(TAG, "RoomService.joinRoom() called with null callback");
      throw new IllegalArgumentException("RoomService.joinRoom() called with null callback");
    }
    joinRoomNative(roomId, passcode, callback);
  }

  /**
   * Leave room request.
   *
   * Leaves the current active room for this service.
   *
   * @param callback Callback interface {@link LeaveRoomCallback}
   */
  public final void leaveRoom(@NonNull LeaveRoomCallback callback) {
    throwIfDisposed();
    // A null callback is logged, then IllegalArgumentException is thrown.
    if (callback == null) {
      Logger.error(TAG, "RoomService.leaveRoom() called with null callback");
      throw new IllegalArgumentException("RoomService.leaveRoom() called with null callback");
    }
    leaveRoomNative(callback);
  }

  /**
   * Destroy room request.
   *
   * Request to destroy the {@link Room} object that the RoomService is currently associated.
   *
   * @param callback Callback interface {@link DestroyRoomCallback}
   */
  public final void destroyRoom(@NonNull DestroyRoomCallback callback) {
    throwIfDisposed();
    // A null callback is logged, then IllegalArgumentException is thrown.
    if (callback == null) {
      Logger.error(TAG, "RoomService.destroyRoom() called with null callback");
      throw new IllegalArgumentException("RoomService.destroyRoom() called with null callback");
    }
    destroyRoomNative(callback);
  }

  /**
   * Create a stream that belongs to the current service.
   *
   * @param alias Alias of the Stream that should be created.
   * @param streamType Type of the stream that should be created.
   * @param videoTrackState State of the video track.
   * @param audioTrackState State of the audio track.
   * @return Stream object that can be pushed to {@link Room}
   */
  @NonNull
  public final Stream createStream(@NonNull String alias, @NonNull StreamType streamType, @NonNull TrackState videoTrackState, @NonNull TrackState audioTrackState) {
    throwIfDisposed();
    // Unlike the other requests this one returns its result directly instead of through a
    // callback. Its arguments are not checked here.
    return createStreamNative(alias, streamType, videoTrackState, audioTrackState);
  }

  private native Member getSelfNative();
  private native Observable<Room> getObservableActiveRoomNative();
  private native void getRoomInfoNative(String roomId, String passcode, GetRoomInfoCallback callback);
  private native void createRoomNative(RoomOptions roomOptions, CreateRoomCallback callback);
  private native void joinRoomNative(String roomId, String passcode, JoinRoomCallback callback);
  private native void leaveRoomNative(LeaveRoomCallback callback);
  private native void destroyRoomNative(DestroyRoomCallback callback);
  private native Stream createStreamNative(String alias, StreamType streamType, TrackState videoTrackState, TrackState audioTrackState);
}
