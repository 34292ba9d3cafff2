package com.tellera.liangpingou;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tellera.liangpingou.app.Logger;

/**
 * Every outcome of the share-image load ends in share(false, null). Failure and cancel clear the
 * picture path first.
 */
class ShareImageListener implements ImageLoadingListener{
	final MainFragment fragment;
	ShareImageListener(MainFragment controller){
		this.fragment = controller;
	}
	@Override
	public void onLoadingStarted(String url, View arg1) {
		
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		
		this.fragment.sharePicPath = "";
		this.fragment.share(false, null);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// Builds the expected on-disk cache path for the URL, using the same hash name generator
		// as the loader's disc cache.
		String dir = StorageUtils.getCacheDirectory(this.fragment.getActivity()).getPath();
		String file = new HashCodeFileNameGenerator().generate(arg0);
		// For example, cacheDir/ followed by the hash of the URL.
		this.fragment.sharePicPath = dir + "/" + file;
		
		Logger.logInfo(this.fragment.sharePicPath);
		
		this.fragment.share(false, null);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		this.fragment.sharePicPath = "";
		this.fragment.share(false, null);
	}



}
