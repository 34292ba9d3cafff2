/*
 * Image-load callback used by MainFragment.setProduct. When the load completes, fails or is
 * cancelled, it sets the fragment's sharePicPath and then opens the share dialog, so sharing
 * follows every finished load attempt.
 */
package com.tellera.liangpingou;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tellera.liangpingou.app.Logger;

class ShareImageListener implements ImageLoadingListener{
	final MainFragment fragment;
	ShareImageListener(MainFragment controller){
		this.fragment = controller;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
		// An empty path leaves the share without a local image.
		this.fragment.sharePicPath = "";
		this.fragment.share(false, null);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		String dir = StorageUtils.getCacheDirectory(this.fragment.getActivity()).getPath();
		// The path is rebuilt from the cache directory plus the HashCodeFileNameGenerator name for
		// the URI, so it matches the cached file only if the loader's disk cache uses that same
		// directory and generator.
		String file = new HashCodeFileNameGenerator().generate(imageUri);
		this.fragment.sharePicPath = dir + "/" + file;
		
		Logger.logInfo(this.fragment.sharePicPath);
		
		this.fragment.share(false, null);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		this.fragment.sharePicPath = "";
		this.fragment.share(false, null);
	}



}
