/*
 * Checks for a connected active network through ConnectivityManager, trying once more after a
 * short pause if the first check fails.
 */
package com.tellera.liangpingou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tellera.liangpingou.app.KgApp;

public class NetworkState {
	
	public static boolean isNetworkConnected(){
		boolean isConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager)KgApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// At most two checks, each followed on failure by a 200 ms pause, so a disconnected result
		// blocks the caller for about 400 ms.
		for(int i = 0; i < 2; i ++){
			NetworkInfo networkInfo= connectivityManager.getActiveNetworkInfo();
			//获取网络连接对象失败,等待重试
			if(networkInfo == null){
				sleepRetry(1);
			}else{
				isConnected = networkInfo.isConnected();
				if(isConnected){//网络可用退出
					break;
				}else{//网络不可用,等待重试
					sleepRetry(1);
				}
			}
		}

		return isConnected;
	}


	/**
	 * Sleeps i*200 ms; an interruption is swallowed and only ends the sleep early.
	 */
	public static void sleepRetry(int i){
		try{
			Thread.sleep(i * 200);
		}catch(Exception e){}
	}
	
	
}
