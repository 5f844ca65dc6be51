/*
 * Drives one shared music player backed by a bound Android service. Callers fill the static play
 * queue through addPlayItem or addPlayItems, which call connectAndPlay; that either starts and
 * binds the service, whose connection callback then calls loadAndPlay, or calls loadAndPlay at
 * once. loadAndPlay resolves the track's play URL from the StaticMemory cache or a signed network
 * request, then playCurrentItem hands the track key and URL to the service with a listener. The
 * listener's callbacks update the static playState, copy progress into the current TrackInfo and
 * post MusicStateEvent objects on RxBus, advancing the queue when a track completes.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.timeline.bean.MusicBean;
import hy.sohu.com.app.timeline.bean.MusicPlayUrlBean;
import hy.sohu.com.app.timeline.bean.MusicUrlRequest;
import hy.sohu.com.app.timeline.util.service.MusicService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class MusicPlayer {

	public static final MusicPlayer instance = new MusicPlayer();


	/**
	 * Holds one queued track. album is the key used in every posted MusicStateEvent, the
	 * StaticMemory lookup and playIfCurrent; songId is the play URL handed to the service; artist
	 * is passed to loadAndPlay as the request URL.
	 */
	public final  static class TrackInfo  {

		public int index;
		/** Play position in ms, from the last progress update. */
		public int position;

		public  final int getIndex(){
			return index;
		}

		public final void setIndex(int index){
			this.index = index;
		}

		public final String getSourceName(){
			return sourceName;
		}

		public final void setSourceName(String sourceName){
			this.sourceName = sourceName;
		}

		@NonNull
		public String sourceName = "";

		@NonNull
		public String artist = "";



		@NonNull
		public final  String getArtist(){
			return artist;
		}

		public final void setArtist(@NonNull String artist){
			this.artist = artist;

		}

		@NonNull
		public String album = "";

		@NonNull
		public final String getAlbum(){
			return album;
		}

		public final void setAlbum(@NonNull String album){
			this.album = album;
		}

		@Nullable
		public String feedId;

		@Nullable
		public final String getFeedId(){
			return feedId;
		}

		public final void setFeedId(@Nullable String feedId){
			this.feedId = feedId;
		}

		@NonNull
		public String url = "";

		@NonNull
		public final String getUrl(){
			return url;
		}

		public final void setUrl(@NonNull String url){
			this.url = url;
		}

		@NonNull
		public String songId = "";

		@NonNull
		public final String getSongId(){
			return songId;
		}

		public final void setSongId(@NonNull String url){
			this.songId = url;
		}

		@NonNull
		public String author = "";

		@NonNull
		public final String getAuthor(){
			return author ;
		}

		public final void setAuthor(@NonNull String url){
			this.author = url;
		}

		@NonNull
		public String musicName = "";

		@NonNull
		public final String getMusicName(){
			return musicName;
		}

		public final void setMusicName(@NonNull String url){
			this.musicName = url;
		}


		@NonNull
		public String remark = "";

		@NonNull
		public final String getRemark(){
			return remark;
		}

		public final void setRemark(@NonNull String url){
			this.remark = url;
		}

	}

	/**
	 * Static, so every MusicPlayer reference and every listener callback read and change the same
	 * queue.
	 */
	public static PlayQueue playQueue = new PlayQueue();

	public final static class PlayQueue  {
		public int index;
		@NonNull
		public ArrayList items = new ArrayList();

		public final void addItem(@NonNull TrackInfo item) {
			items.add(item);
		}

		public final void addAllItems(@NonNull List items) {
			this.items.addAll(items);
		}

		public final void clear() {
			index = 0;
			items.clear();
		}

		@NonNull
		public final TrackInfo getCurrent() {
			// Out of range, including an empty queue, yields a fresh blank TrackInfo, so setters
			// called on it change nothing stored.
			return index >= 0 && index < items.size() ? (TrackInfo) items.get(index) : new TrackInfo();
		}

		public final boolean hasNext() {
			// With three items, index 1 gives true and index 2 gives false; an empty queue
			// compares against -1 and gives false.
			return index < items.size() - 1;
		}

		public final void advance() {
			++index;
		}


	}


	public final PlayQueue getPlayQueue(){
		return playQueue;
	}

	/**
	 * Static and shared; loadAndPlay sets it to -1 and its network callbacks act only while it
	 * still holds -1, so any state change in between makes them drop their result.
	 */
	public static int playState = 4;

	public final int getPlayState(){
		return playState;
	}

	public final void setPlayState(int status){
		playState = status;
	}

	public static Intent serviceIntent;
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

	public static PlayerCallback service;

	/**
	 * Remembered so bindMusicService can unbind the earlier connection before binding a new one,
	 * keeping at most one binding from this class.
	 */
	private static ServiceConnection boundConnection;


	/**
	 * With service null again, the next connectAndPlay starts and binds the service instead of
	 * loading directly.
	 */
	public final void  resetService(){
		service = null;
		serviceIntent = null;
	}

	public final void setService(@Nullable PlayerCallback service) {
		MusicPlayer.service = service;
	}

	public final void bindMusicService() {
		ServiceConnection musicServiceConnection = (ServiceConnection)(new MusicPlayer.MusicServiceConnection());
		Context context = HyApp.getAppContext();
		if (boundConnection != null) {
			context.unbindService(boundConnection);
		}
		boundConnection = musicServiceConnection;

		// Flag 1 is Context.BIND_AUTO_CREATE. serviceIntent must already be set by
		// startMusicService, which connectAndPlay calls just before this.
		context.bindService(serviceIntent, musicServiceConnection, 1);
	}

	public final void startMusicService() {
		Intent intent = new Intent(HyApp.getApplication(), MusicService.class);
		serviceIntent = intent;

		HyApp.getAppContext().startService(serviceIntent);
	}

	@NonNull
	public final TrackInfo getCurrentItem(){
		return getPlayQueue().getCurrent();
	}

	/**
	 * An empty id is ignored; otherwise it becomes the current track's key and is passed to the
	 * service's onError when a service is bound.
	 */
	public final void setCurrentUrl(@NonNull String id){
		if(id.length() == 0){
			return;
		}
		getCurrentItem().setAlbum(id);

		if(service!= null){
			service.onError(id);
		}

	}

	public final void postError(@NonNull String id, @Nullable String msg){
		MusicStateEvent errorEvent = new MusicStateEvent(id, 5);
		errorEvent.errorMessage = msg;
		RxBus.getInstance().post(errorEvent);
	}

	public  final void postCurrentState(){

		// Carries the current track's feed id, name and author along with its key and state, and
		// is marked with currentState true.
		MusicStateEvent playState = new MusicStateEvent(getCurrentItem().getAlbum(),instance.getPlayState());
		playState.feedId = getCurrentItem().getFeedId();
		playState.musicName = getCurrentItem().getMusicName();
		playState.author = getCurrentItem().getAuthor();
		playState.currentState = true;

		RxBus.getInstance().post(playState);
	}


	public final void reportMusicEvent(){
		StatEvent event;
		// Tracks whose url field equals "AUDIO" are not reported; others send a StatEvent with
		// source id 139, the source name as page URL and the remark as extra.
		if(!Intrinsics.areEqual(getCurrentItem().getUrl(), "AUDIO")){
			event = new StatEvent();
			event.setSourceId(139);
			event.setPageUrl(getCurrentItem().getSourceName());
			event.setExtra(getCurrentItem().getRemark());
			ReportManager.getInstance().report(event);
		}
	}


	// keeps only the part after ':' and drops a leading zero
	public final String formatTime(int ms){
		Format format = (Format)timeFormat;
		String originalTime = format.format(ms);
		String formatTime = format.format(ms);

		// For a formatted "01:05" the part after ':' is "05", which starts with '0' so only its
		// last character "5" is returned; "12" passes through unchanged.
		String secondsPart = originalTime.substring(formatTime.indexOf(":") + 1, format.format(ms).length());
		if (secondsPart.startsWith("0")) {
			return secondsPart.substring(secondsPart.length() - 1);
		}

		return secondsPart;
	}

	/**
	 * Bit 1 of mask replaces name and bit 256 replaces artist with an empty string before
	 * delegating; mask 257 clears both, and other bits have no effect.
	 */
	public static void addPlayItemWithDefaults(MusicPlayer prefix, String name, String description, String identifier, String meta, String controlPadding, String user, String format, String padding, String artist, int mask, Object controls) {
		if ((mask & 1) != 0) name = "";
		if ((mask & 256) != 0) artist = "";
		prefix.addPlayItem(name, description, identifier,meta,controlPadding,user,format,padding,artist);
	}

	public final void addPlayItem(@NonNull String name, @NonNull String description, @NonNull String identifier, @NonNull String meta, @NonNull String controlPadding, @NonNull String user, @NonNull String format, @NonNull String padding, @NonNull String artist) {
		playQueue.clear();
		TrackInfo trackInfo = new TrackInfo();

		// An empty name falls back to description, so the track key is empty only if both are.
		if (name.length() == 0) {
			trackInfo.setAlbum(description);
		} else {
			trackInfo.setAlbum(name);
		}

		// Arguments land in differently named fields: artist goes to url, description to songId
		// and user to artist, which loadAndPlay later uses as the request URL.
		trackInfo.setUrl(artist);
		trackInfo.setSongId(description);
		trackInfo.setFeedId(identifier);
		trackInfo.setMusicName(meta);
		trackInfo.setAuthor(controlPadding);
		trackInfo.setArtist(user);
		trackInfo.setSourceName(format);
		trackInfo.setRemark(padding);
		playQueue.addItem(trackInfo);
		Logger2.debug("kami","formUrl = " + user);
		// The queue now holds exactly this track at index 0, so connectAndPlay plays it.
		connectAndPlay();
	}

	public final void addPlayItems(@NonNull List items) {
		playQueue.clear();
		playQueue.addAllItems(items);
		connectAndPlay();
	}

	public final void play() {
		// Playback starts only when a service is bound and playState is not -1; otherwise the
		// state is forced to 4 and a finished=false event is posted for the current key.
		if (service != null && playState != -1) {
			if(service!= null){
				service.onStart();
			}
		} else {
			setPlayState(4);
			MusicStateEvent stopEvent = new MusicStateEvent(getCurrentItem().getAlbum(), instance.getPlayState());
			stopEvent.finished = false;
			RxBus.getInstance().post(stopEvent);
		}

	}

	/**
	 * Compares against the current track's key, so a request naming another track does nothing.
	 */
	public final void playIfCurrent(@NonNull String priorityKey) {
		if (Intrinsics.areEqual(priorityKey, getCurrentItem().getAlbum())) {
			play();
		}

	}

	public final void pausePlayback() {
		PlayerCallback serviceInter = service;
		if (serviceInter != null) {
			serviceInter.onRelease();
		}

	}

	/**
	 * Does nothing without a bound service. The listener below turns each service callback into a
	 * playState change and, for most, an RxBus event carrying the track key.
	 */
	public final void playCurrentItem() {
		if (service != null) {
			service.onEvent(getCurrentItem().getAlbum(),getCurrentItem().getSongId(), new EventReporter2() {
				@Override
				public void logMetric(@NonNull String id, @NonNull String message, float progress, boolean finished) {
					setPlayState(4);
					MusicStateEvent  extra = new MusicStateEvent(id, instance.getPlayState());
					// Auto-advance needs a next item, a finished flag and progress of at least
					// 0.99: finished at 0.995 on index 0 of two moves to index 1 and reconnects;
					// finished at 0.5 instead drops the service reference.
					if (playQueue.hasNext() && finished) {
						if ((double)progress >= 0.99D) {
							extra.autoNext = true;
							playQueue.advance();
							connectAndPlay();
						} else {
							resetService();
						}
					} else {
						resetService();
					}

					extra.progress = progress;
					extra.finished = finished;
					RxBus.getInstance().post(extra);
					Logger2.debug("kami","relaseMusic :" + message+",pro :"+progress);

				}

				@Override
				public void logTagged(@NonNull String id, @NonNull String message, @NonNull String detail) {
					setPlayState(5);
					Logger2.error("kami","errorMusic :"+instance.getCurrentItem().getSongId());
					instance.postError(id,message);
					// Dropping the cached entry makes the next loadAndPlay for this key skip the
					// cache and request the URL again.
					StaticMemory.getDataMap().remove(id);

				}

				@Override
				public void logDebug(@NonNull String id, @NonNull String message) {
					setPlayState(2);
					RxBus.getInstance().post(new MusicStateEvent(id, instance.getPlayState()));
					Logger2.debug("kami","bufferEndMusic :" + message);
				}

				// This and logVerbose both set state 2 and call reportMusicEvent, so each of them
				// sends a stat report.
				@Override
				public void logEvent(@NonNull String id, @NonNull String message) {
					setPlayState(2);
					MusicStateEvent extra = new MusicStateEvent(id, instance.getPlayState());
					RxBus.getInstance().post(extra);
					instance.reportMusicEvent();
					Logger2.debug("kami","resumeMusic :" + message);

				}

				@Override
				public void logError(@NonNull String id, @NonNull String message) {
					setPlayState(0);
					Logger2.debug("kami","startMusic :" + message);

				}

				@Override
				public void logInfo(@NonNull String id, @NonNull String message) {
					setPlayState(1);
					RxBus.getInstance().post(new MusicStateEvent(id, instance.getPlayState()));
					Logger2.debug("kami","bufferStartMusic :" + message);

				}

				@Override
				public void logVerbose(@NonNull String id, @NonNull String message) {
					setPlayState(2);
					MusicStateEvent extra  = new MusicStateEvent(id, instance.getPlayState());
					RxBus.getInstance().post(extra);
					instance.reportMusicEvent();
					Logger2.debug("kami","palyMusic :" + message);

				}

				@Override
				public void logWarning(@NonNull String id, @NonNull String message) {
					setPlayState(3);
					RxBus.getInstance().post(new MusicStateEvent(id, instance.getPlayState()));
					Logger2.debug("kami","pauseMusic :" + message);

				}

				@Override
				public void logProgress(@NonNull String id, int position, int index, @NonNull String timeText) {
					// State code 6 is used only for this event; playState itself is left
					// unchanged, while index and position are written to the current track.
					MusicStateEvent extra = new MusicStateEvent(id, 6);
					extra.timeText = timeText;
					extra.position  =  position;
					extra.index = index;
					instance.getCurrentItem().setIndex(index);
					instance.getCurrentItem().position = position;

					RxBus.getInstance().post(extra);
				}
			});
		}

	}

	/**
	 * Without a service, loading is deferred to onServiceConnected; with one, the current track is
	 * loaded at once using its key and artist field.
	 */
	public final void connectAndPlay() {
		if (service == null) {
			this.startMusicService();
			this.bindMusicService();
		} else {
			loadAndPlay(getCurrentItem().getAlbum(), getCurrentItem().getArtist());

		}

	}

	public final static class MusicServiceConnection implements ServiceConnection {
		public void onServiceConnected(@NonNull ComponentName name, @NonNull IBinder service) {
			MusicPlayer player = instance;
			// The binder returned by the service must implement PlayerCallback or this cast throws
			// ClassCastException.
			player.setService((PlayerCallback)service);
			player.loadAndPlay(player.getCurrentItem().getAlbum(), player.getCurrentItem().getArtist());

		}

		public void onServiceDisconnected(@NonNull ComponentName name) {

			Logger2.error("kami","onServiceDisconnected  ComponentName = " + name);
			// After a disconnect, resume and connectAndPlay take their no-service branch again.
			instance.resetService();

		}
	}

	/**
	 * Resolves a play URL for the track keyed by airkey in order: an empty url plays the stored
	 * songId as is, a cached MusicBean URL replaces songId, otherwise a signed network request
	 * supplies it.
	 */
	public final void loadAndPlay(@NonNull String airkey,@NonNull String url){

		setPlayState(-1);

		MusicStateEvent playState = new MusicStateEvent(airkey,instance.getPlayState());

		RxBus.getInstance().post(playState);

		if(service != null){
			// Stops the service's current playback before any new source is handed to it.
			service.onStop();
		}

		MusicBean musicBean = (MusicBean) StaticMemory.getDataMap().get(airkey);

		if(TextUtils.isEmpty(url)){
			playCurrentItem();
			return;
		}

		if(musicBean != null &&!TextUtils.isEmpty(musicBean.url)){
			TrackInfo currentItem = getCurrentItem();
			String musicUrl = musicBean.url;

			currentItem.setSongId(musicUrl);
			playCurrentItem();
			return;
		}

		MusicUrlRequest request = new MusicUrlRequest(url);
		Pair signedParams = RequestSignUtil.buildSignedParams(request);
		Map firstMap = (Map) signedParams.component1();
		Map secondMap = (Map) signedParams.component2();
		// The request times out after 3000 ms, runs on the app's network executor and delivers
		// both callbacks on the Android main thread.
		Observable observable = ApiServiceLocator.getTimelineApi().getMusicUrl(firstMap, secondMap).timeout(3000,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.from(HyApp.getExecutors().networkExecutor())).observeOn(AndroidSchedulers.mainThread());

		observable.subscribe(new Consumer<BaseResponse<MusicPlayUrlBean>>() {
			@Override
			public void accept(BaseResponse<MusicPlayUrlBean> musicPlayUrlBeanBaseResponse) {

				Logger2.debug("kami","new playurl get ");

				if(getPlayState() != -1){
					return;
				}
				// A missing or empty play_url falls back to playing whatever songId the track
				// already holds.
				if((musicPlayUrlBeanBaseResponse.data) == null || TextUtils.isEmpty(((MusicPlayUrlBean) musicPlayUrlBeanBaseResponse.data).play_url)){
					instance.playCurrentItem();
					return;
				}
				MusicPlayUrlBean playUrlBean = musicPlayUrlBeanBaseResponse.data;
				if( playUrlBean != null){
					String playUrl = playUrlBean.play_url;

					if(playUrl != null){
						Logger2.debug("kami","new playurl is " + playUrl);
						MusicPlayer player = instance;
						player.getCurrentItem().setSongId(playUrl);
						player.playCurrentItem();
					}
				}
			}

		}, new Consumer() {
			@Override
			public void accept(Object throwable) {
				if(getPlayState() != -1){
					return;
				}
				// Errors or timeouts set state 5 and post an error event with a null message.
				setPlayState(5);
				instance.postError(airkey,null);
			}
		});

	}

	/**
	 * With no service it reconnects and reloads the current track; with one it only calls onPause
	 * on it.
	 */
	public final void resume() {
		if (service == null) {
			connectAndPlay();
		} else {
			if(service!= null){
				service.onPause();
			}
		}
	}


	public final void openFeedDetail(@NonNull Context context){
		ActivityModel.toFeedDetailActivity(context,getCurrentItem().getSourceName(),getCurrentItem().getRemark(),1);
	}

}
