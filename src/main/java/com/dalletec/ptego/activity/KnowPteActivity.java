/*
 * Shows a fixed introduction screen. After onCreate sets up an empty one-column list, one
 * KnowPteBean is fetched from AppService. On success, its name, remark and description fill the
 * three header TextViews, and its children are appended to the list through KnowPteAdapter. The
 * back button finishes the activity.
 */
package com.dalletec.ptego.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.KnowPteAdapter;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.KnowPteBean;

import java.util.ArrayList;
import java.util.List;

public class KnowPteActivity extends BaseActivity {

    @BindView(R.id.know_left)
    ImageView left;

    @BindView(R.id.out)
    RecyclerView out;

    @BindView(R.id.head1)
    TextView head1;

    @BindView(R.id.head3)
    TextView head3;

    @BindView(R.id.des)
    TextView des;

    /**
     * This list starts empty and is handed to KnowPteAdapter in onCreate, before the request's
     * results arrive.
     */
    private List<KnowPteBean> imgBeanList = new ArrayList<>();

    private KnowPteAdapter adapter;
    /**
     * The service is built during field initialization, before onCreate runs, and receives this
     * activity as its last argument.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, false,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_pte);
        ButterKnife.bind(this);
        // One span in vertical orientation makes the staggered grid lay rows out as a single
        // column.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        out.setLayoutManager(gridLayoutManager);
        adapter = new KnowPteAdapter(imgBeanList, this);
        out.setAdapter(adapter);

        getKnowPte();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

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
        if (view.getId() == R.id.know_left) {
            finish();
        }
    }

    private void getKnowPte() {
        // On success the children are appended with addAll rather than replacing the rows, so
        // running this request a second time would list every child twice.
        manageRpcCall(appService.getKnowPte(), new NetHandleSubscriber<KnowPteBean>() {
            @Override
            public void onSuccess(KnowPteBean data, Pagination pageInfo) {
                super.onSuccess(data, pageInfo);
                head1.setText(data.getName());
                head3.setText(data.getRemark());
                des.setText(data.getDescription());
                adapter.addAll(data.getChildren());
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
}
