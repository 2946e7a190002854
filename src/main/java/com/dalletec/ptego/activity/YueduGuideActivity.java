/*
 * Shows one guide category. onCreate reads a title and a detail from the launching intent's
 * extras, puts the title in the header, sets up a single-column article list backed by
 * imgBeanList, and picks from the title the category id to fetch. getGuide sends the request
 * through manageRpcCall. On success it fills three header texts and the adapter from the first
 * returned GuideBean only. The back button finishes the activity.
 */
package com.dalletec.ptego.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.GuideAdapter;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.GuideBean;
import com.dalletec.ptego.responseBean.GuideItemBean;

import java.util.ArrayList;
import java.util.List;

public class YueduGuideActivity extends BaseActivity {
	public static final String TAG = "YueduGuideActivity";
	@BindView(R.id.know_left)
	RelativeLayout left;
	@BindView(R.id.head1)
	TextView head1;
	@BindView(R.id.head3)
	TextView head3;
	@BindView(R.id.head4)
	TextView head4;
	@BindView(R.id.head5)
	TextView head5;
	@BindView(R.id.guide)
	RecyclerView guide;
	private GuideAdapter adapter;
	private List<GuideItemBean> imgBeanList = new ArrayList<>();
	private String title;
	private String detail;
	/**
	 * Created at field initialisation, so this activity is passed in before onCreate has run.
	 */
	private AppService appService = new RetrofitFactory().createService(AppService.class, false, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_yuedu);
		ButterKnife.bind(this);
		// The launching intent must carry extras with a "title", because the category choice below
		// calls equals on it.
		title = getIntent().getExtras().getString("title");
		detail = getIntent().getExtras().getString("detail");
		head1.setText(title);
		
		//初始化指导文章列表
		StaggeredGridLayoutManager layoutManager = new
		  StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		guide.setLayoutManager(layoutManager);
		
		// The adapter is given imgBeanList itself, which stays empty until the request returns.
		adapter = new GuideAdapter(imgBeanList, this);
		guide.setAdapter(adapter);
		
		//刷新数据
		if (title.equals("口语")){
			getGuide("7");
		}else if (title.equals("写作")){
			getGuide("8");
		}else if (title.equals("阅读")){
			getGuide("9");
		} else {
			getGuide("10");
		}
		
	}
	
	@Override
	public void rightButton_click(View v) {
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@OnClick({R.id.know_left})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.know_left:
				finish();
				break;
		}
	}
	//获取指导
	private void getGuide(String categoryId ){
		manageRpcCall(appService.getGuide(categoryId), new NetHandleSubscriber<List<GuideBean>>() {
			@Override
			public void onSuccess(List<GuideBean> response, Pagination pagination) {
				super.onSuccess(response, pagination);
				// An empty response leaves the headers and the list unchanged. Otherwise only
				// element 0 is used: its remark, description and name go to head3, head4 and
				// head5, and its articles go to the adapter's addAll before the list is redrawn.
				if (response.size() > 0){
					head3.setText(response.get(0).getRemark());
					head4.setText(response.get(0).getDescription());
					head5.setText(response.get(0).getName());
					adapter.addAll(response.get(0).getArticle());
					adapter.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void onApiError(String error) {
				super.onApiError(error);
			}
			
			@Override
			public void onHttpError(String error) {
				super.onHttpError(error);
			}
		});
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}
}
