/*
 * Renders a list of top-level comments. Each row shows avatar, name, text, time, reply and like
 * counts, and a nested list of up to three child replies through ApplySmallAdapter, with a "see
 * more" link when there are more. Tapping like posts a LikeActionApplyEvent for the comment's id,
 * and tapping reply opens ApplyDetailActivity with flag "1"; both open LoginActivity instead when
 * no access token is stored. Tapping the row or "see more" opens ApplyDetailActivity with flag "0"
 * without checking login.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.widget.BGAImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.ApplyDetailActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.event.LikeActionApplyEvent;
import com.dalletec.ptego.responseBean.ReplyActionBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//评论回复列表的适配器
public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ViewHolder> {
	public static final String TAG = "ApplyAdapter";
	/**
	 * Shared with the caller: the constructor keeps the passed list itself, and addAll changes it
	 * in place.
	 */
	private List<ReplyActionBean> mReplyList;
	/**
	 * Reassigned on every bind, so it only refers to the nested adapter of the most recently bound
	 * row.
	 */
	private ApplySmallAdapter applySmallAdapter;
	private Context mContext;
	
	//添加数据
	public void addAll(List<ReplyActionBean> replyList) {
		// Replaces the contents rather than appending. Nothing here notifies the RecyclerView, so
		// the caller has to do that afterwards.
		mReplyList.clear();
		mReplyList.addAll(replyList);
	}
	
	//构造器，给变量赋值
	public ApplyAdapter(List<ReplyActionBean> replyList, Context context) {
		mReplyList = replyList;
		mContext = context;
	}
	
	//创建ViewHolder
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply, parent, false);
		return new ApplyAdapter.ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Log.d(TAG, "onBindViewHolder: " + mReplyList.get(position));
		RequestOptions requestOptions = new RequestOptions();
		//1.占位图片
		requestOptions = requestOptions.placeholder(R.mipmap.default_head);
		//2.出错图片
		requestOptions = requestOptions.error(R.mipmap.default_head);
		Glide.with(mContext).load(mReplyList.get(position).getUser().getAvatar()).apply(requestOptions).into(holder.head);
		holder.name.setText(mReplyList.get(position).getUser().getName());
		holder.content.setText(mReplyList.get(position).getContent());
		// The stored value is in seconds; stampToTime multiplies it by 1000 before formatting.
		Long createdAt = new Long(mReplyList.get(position).getCreated_at());
		holder.timeText.setText(stampToTime(createdAt));
		holder.replyCount.setText(mReplyList.get(position).getReplies());
		holder.likeCount.setText(mReplyList.get(position).getEnjoys());
		
		//点赞
		holder.likeimg.setOnClickListener ((V) ->{
			//已登录
			if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance (mContext).getStringValue ("access_token"))) {
				// Only the comment id is posted on the default EventBus; whatever subscribes to
				// LikeActionApplyEvent acts on it.
				EventBus.getDefault().post(new LikeActionApplyEvent(mReplyList.get(position).getId()));
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
		});
		//回复
		holder.replyimg.setOnClickListener((V) ->{
			//已登录
			if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
				Intent intent = new Intent(mContext, ApplyDetailActivity.class);//进入详情页展示
				intent.putExtra("head", mReplyList.get(position).getUser().getAvatar());
				intent.putExtra("name", mReplyList.get(position).getUser().getName());
				intent.putExtra("content", mReplyList.get(position).getContent());
				intent.putExtra("time", stampToTime(createdAt));
				intent.putExtra("comment_id", mReplyList.get(position).getId());
				// Flag "1" marks entry through the reply button; the see-more and row paths below
				// send "0".
				intent.putExtra("flag", "1");
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
		});
		//查看更多回复
		holder.see.setOnClickListener((V) ->{
			Intent intent = new Intent(mContext, ApplyDetailActivity.class);//进入详情页展示
			intent.putExtra("head", mReplyList.get(position).getUser().getAvatar());
			intent.putExtra("name", mReplyList.get(position).getUser().getName());
			intent.putExtra("content", mReplyList.get(position).getContent());
			intent.putExtra("time", stampToTime(createdAt));
			intent.putExtra("comment_id", mReplyList.get(position).getId());
			intent.putExtra("flag", "0");
			mContext.startActivity(intent);

		});
		
		holder.itemView.setOnClickListener((V) ->{
			Intent intent = new Intent(mContext, ApplyDetailActivity.class);//进入详情页展示
			intent.putExtra("head", mReplyList.get(position).getUser().getAvatar());
			intent.putExtra("name", mReplyList.get(position).getUser().getName());
			intent.putExtra("content", mReplyList.get(position).getContent());
			intent.putExtra("time", stampToTime(createdAt));
			intent.putExtra("comment_id", mReplyList.get(position).getId());
			intent.putExtra("flag", "0");
			mContext.startActivity(intent);
		});
		
		// A fresh layout manager is set on every bind, including when a recycled holder is reused.
		StaggeredGridLayoutManager layoutManager = new
		  StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		holder.apply.setLayoutManager(layoutManager);
		//子回复最多显示3条
		if (mReplyList.get(position).getChildren().size() > 3){
			holder.see.setVisibility(View.VISIBLE);
			applySmallAdapter = new ApplySmallAdapter(mReplyList.get(position).getChildren().subList(0, 3), mContext);
		}else{
			holder.see.setVisibility(View.GONE);
			applySmallAdapter = new ApplySmallAdapter(mReplyList.get(position).getChildren(), mContext);
	
		}
		holder.apply.setAdapter(applySmallAdapter);
		

		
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
		@BindView(R.id.apply)
		RecyclerView apply;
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
		// Converts seconds to milliseconds for Date. For example, 60 becomes 60000 ms after the
		// epoch, which is then formatted as yy-MM-dd HH:mm in the default time zone and locale.
		return dateFormat.format(new Date(lt * 1000));
	}
}
