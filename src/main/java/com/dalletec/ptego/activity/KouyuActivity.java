/*
 * Lists the topic categories for parentId in a one-column RecyclerView using the activity_tingli
 * layout, with sectionTitle as the screen title. onCreate shows the back button, binds the views,
 * sets up the adapter over an empty list and requests the categories. A successful result is
 * appended to the list. Because onCreate reads parentId and sectionTitle, a subclass must have
 * them set before this onCreate runs, for example through field initializers.
 */
package com.dalletec.ptego.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.TopicAdapter;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class KouyuActivity extends BaseActivity {
    public static final String TAG = "KouyuActivity";
    @BindView(R.id.topic_list)
    RecyclerView topicList;

    @BindView(R.id.left)
    ImageView left;

    private TopicAdapter adapter;
    private AppService appService = new RetrofitFactory().createService(AppService.class, false,this);
    private List<TopicBean> topicBeanList = new ArrayList<>();
    // The other section screens (TingliActivity, XiezuoActivity, YueduActivity) set these two.
    protected String parentId = "1";
    protected String sectionTitle = "口语";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView precedes ButterKnife.bind so that topicList and left exist when they are
        // bound and used.
        setContentView(R.layout.activity_tingli);
        ButterKnife.bind(this);
        left.setVisibility(View.VISIBLE);
        setActivityTitle(sectionTitle);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        topicList.setLayoutManager(gridLayoutManager);
        adapter = new TopicAdapter(topicBeanList, this);
        topicList.setAdapter(adapter);
        getTopicCategory();
    }

    private void getTopicCategory(){
        // Every category from a successful reply is appended; the error callbacks only defer to
        // NetHandleSubscriber and leave the list unchanged.
        manageRpcCall(appService.getTopicCategory(parentId), new NetHandleSubscriber<List<TopicBean>>() {
            @Override
            public void onSuccess(List<TopicBean> data, Pagination pageInfo) {
                super.onSuccess(data, pageInfo);

                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String errorMsg) {
                super.onHttpError(errorMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void rightButton_click(View v) {
    }

    @OnClick({R.id.left})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.left) {
            finish();
        }
    }
}
