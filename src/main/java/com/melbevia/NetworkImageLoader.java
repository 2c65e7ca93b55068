package com.melbevia;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 根据URL加载网络图片
 * 依赖库：glide
 */
public class NetworkImageLoader {

	/**
	 * @param context      本地上下文
	 * @param imageView    图片展示实例
	 * @param url          图片网络地址
	 * @param errorImageId 默认图片
	 */
	public static void setNetworkImage(Context context, ImageView imageView, String url, int errorImageId) {
		// The same drawable shows while the image loads and when loading fails.
		RequestOptions options = new RequestOptions().placeholder(errorImageId).error(errorImageId);
		// Glide ties the request to the lifecycle of the given context.
		Glide.with(context).load(url).apply(options).into(imageView);
	}


}
