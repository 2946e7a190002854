/*
 * Displays replies to a reply as flat rows. Each row shows the avatar, name, text and formatted
 * time, while the reply and like counts and their buttons are made invisible, and no click
 * handlers are set. The backing list is the one passed to the constructor, and addAll swaps its
 * contents in place without notifying the view.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.widget.BGAImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.R;
import com.dalletec.ptego.responseBean.ReplyActionBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//回复的回复列表的适配器
public class ApplyApplyAdapter extends RecyclerView.Adapter<ApplyApplyAdapter.ViewHolder> {
	/**
	 * Holds the same value as ApplyAdapter's TAG, so log lines from both adapters look alike.
	 */
	public static final String TAG = "ApplyAdapter";
	private List<ReplyActionBean> mReplyList;
	private Context mContext;
	
	//添加数据
	public void addAll(List<ReplyActionBean> replyList) {
		mReplyList.clear();
		mReplyList.addAll(replyList);
	}
	
	//构造器，给变量赋值
	public ApplyApplyAdapter(List<ReplyActionBean> replyList, Context context) {
		mReplyList = replyList;
		mContext = context;
	}
	
	//创建ViewHolder
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_apply, parent, false);
		return new ApplyApplyAdapter.ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Log.d(TAG, "onBindViewHolder: " + mReplyList.get(position));
		RequestOptions requestOptions = new RequestOptions();
		//1.占位图片
		requestOptions = requestOptions.placeholder(R.mipmap.default_head);
		//2.出错图片
		requestOptions = requestOptions.error(R.mipmap.default_head);
		// Glide shows default_head while loading and when the avatar load fails.
		Glide.with(mContext).load(mReplyList.get(position).getUser().getAvatar()).apply(requestOptions).into(holder.head);
		holder.name.setText(mReplyList.get(position).getUser().getName());
		holder.content.setText(mReplyList.get(position).getContent());
		// The timestamp is boxed here and then unboxed into stampToTime's long parameter.
		Long createdAt = new Long(mReplyList.get(position).getCreated_at());
		holder.timeText.setText(stampToTime(createdAt));
		// INVISIBLE hides these views but keeps the space they take in the layout, unlike GONE.
		holder.replyCount.setVisibility(View.INVISIBLE);
		holder.replyimg.setVisibility(View.INVISIBLE);
		holder.likeCount.setVisibility(View.INVISIBLE);
		holder.likeimg.setVisibility(View.INVISIBLE);
		
		
	}
	

	
	//返回数据个数
	@Override
	public int getItemCount() {
		return mReplyList.size();
	}

	
	//自定义ViewHolder内部类，对应一个子项
	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.head)
		BGAImageView head;
		@BindView(R.id.name)
		TextView name;
		@BindView(cc.shinichi.library.R.id.content)
		TextView content;
		@BindView(R.id.time)
		TextView timeText;
		@BindView(R.id.reply_count)
		TextView replyCount;
		@BindView(R.id.like_count)
		TextView likeCount;
		@BindView(R.id.reply_img)
		LinearLayout replyimg;
		@BindView(R.id.like_img)
		LinearLayout likeimg;
		/**
		 * Bound but not touched in onBindViewHolder, so its visibility is whatever the layout
		 * sets.
		 */
		@BindView(R.id.see_more)
		TextView see;
		
		public ViewHolder(View view) {
			super(view);
			//绑定控件
			ButterKnife.bind(this, view);
		}
	}
	
	//将秒级时间戳转换为时间
	public static String stampToTime(long lt) {
		//simpleDateFormat是一个以与语言环境有关的方式来格式化和解析日期的具体类
		//它允许进行格式化（日期→文本）、解析（文本→日期）和规范化
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
		// lt is in seconds; multiplying by 1000 gives the milliseconds that Date expects, so 90
		// becomes 90000 ms.
		return dateFormat.format(new Date(lt * 1000));
	}
}
