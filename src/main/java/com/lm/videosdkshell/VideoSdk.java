/*
 * Static facade that keeps one application context, one SDK object and one Handler, all set by
 * whichever init variant ran last, and forwards readiness checks, play requests and debug settings
 * to AdSdkCore. Each play call stores its listener in a static field and passes the current
 * handler, so the handler type depends on which init was used. An init must run before isCanPlay,
 * any play method or setDebugModel, because they all pass appContext, which stays null until then.
 * getObject runs the plain init lazily when no object exists.
 */
package com.lm.videosdkshell;

import android.content.Context;
import android.os.Handler;

import com.lm.core.AdSdkCore;
import com.lm.listener.OnPlayListenner;
import com.lm.listener.OnReadyListenner;

public class VideoSdk  {
	//该类包含与StimulateVideo交互的所有方法
	static OnPlayListenner playListener;
	static OnReadyListenner readyListener;
	
	private static Handler handler; 
	private static Context appContext; 
	private static Object sdkObject; 
	
	/**
	 * Calls the one-argument init only when no object exists yet; an object supplied through
	 * setObject or another init is returned as it is.
	 */
	public static Object getObject(Context context){
		if(sdkObject == null){
			init(context);
		}
		return sdkObject;
	}
	
	public static void setObject(Object object){
		sdkObject = object;
	}
	
	/**
	 * If no init has run, handler is null and only the listener is stored; init does not register
	 * it afterwards, so call this after init.
	 */
	public static void inReady(OnReadyListenner r){
		readyListener = r;
		if(handler != null){
			AdSdkCore.registerReadyHandler(appContext, handler);
		}
	}
	
	public static void unInit(Context context){
	}
	
	public static void init(Context context){
		appContext = context;
		// Only this init variant records ShellInfo.VERSION in the core config.
		AdSdkCore.getConfig(context).put("sdk_shell_ver", ShellInfo.VERSION);
		sdkObject = AdSdkCore.createSdkObject(context);
		setObject(sdkObject);
		// The handler class differs per variant (ShellHandler, ChannelHandler, JuheHandler), and
		// the last init decides which one later play calls pass.
		handler = new ShellHandler();
	}
	
	public static void init(Context context, String channel, String code){
		appContext = context;
		// Passes an empty string where init_juhe passes its juhe argument.
		sdkObject = AdSdkCore.createSdkObjectWithKeys(context, "", channel, code);
		setObject(sdkObject);
		handler = new ChannelHandler();
	}
	
	public static void init_juhe(Context context, String juhe, String channel, String code){
		appContext = context;
		sdkObject = AdSdkCore.createSdkObjectWithKeys(context, juhe, channel, code);
		setObject(sdkObject);
		handler = new JuheHandler();
	}
	
	public static boolean isCanPlay(){
		return AdSdkCore.isCanPlay(appContext);
	}
	
	public static boolean isCanPlay_JuHe(String juhe){
		return AdSdkCore.isCanPlayJuhe(appContext, juhe);
	}
	
	public static void playStimulateVideo(boolean dialog, OnPlayListenner pl){
		playListener = pl;
		// The string names the entry point; dialog and handler pass through unchanged.
		AdSdkCore.play(appContext, "playStimulateVideo", dialog, handler);
	}
	
	public static void playStimulateVideo_juhe(boolean dialog, OnPlayListenner pl, String juhe){
		playListener = pl;
		AdSdkCore.playJuhe(appContext, "playStimulateVideo_juhe", dialog, handler, juhe);
	}
	
	public static void playInterstitialVideo(boolean dialog, OnPlayListenner pl){
		playListener = pl;
		AdSdkCore.play(appContext, "playInterstitialVideo", dialog, handler);
	}
	
	public static void playInterstitialVideo_juhe(boolean dialog, OnPlayListenner pl, String juhe){
		playListener = pl;
		AdSdkCore.playJuhe(appContext, "playInterstitialVideo_juhe", dialog, handler, juhe);
	}
	
	public static void setDebugModel(boolean debug){
		AdSdkCore.setDebugMode(appContext, debug);
	}

}
