/*
 * Shows four tappable rows and opens YueduGuideActivity from each one, passing a "title" and a
 * "detail" string extra that differ per row. ButterKnife fills the row fields and routes their
 * clicks to onViewClicked through GuideFragment_ViewBinding, so the bind call in onCreateView has
 * to run before any click can reach the handler.
 */
package com.dalletec.ptego.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseFragment;
import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.YueduGuideActivity;

public class GuideFragment extends BaseFragment {


    @BindView(R.id.ly_kouyu)
    RelativeLayout kouyu;
    @BindView(R.id.ly_xiezuo)
    RelativeLayout xiezuo;
    @BindView(R.id.ly_yuedu)
    RelativeLayout yuedu;
    @BindView(R.id.ly_tingli)
    RelativeLayout tingli;

    /**
     * Empty override: nothing happens here when BaseFragment invokes rightClick.
     */
    @Override
    protected void rightClick() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);

        // A view returned from onCreateView must not already have a parent, or adding it to the
        // container throws, so any existing parent is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {

            parent.removeView(rootView);

        }
        // Fills the four @BindView fields and attaches the @OnClick handler to the same four row
        // ids.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @OnClick({R.id.ly_kouyu, R.id.ly_xiezuo, R.id.ly_yuedu, R.id.ly_tingli})
    public void onViewClicked(View view) {
        // Every case builds the same Intent to YueduGuideActivity; the cases differ only in the
        // values put under the keys "title" and "detail".
        switch (view.getId()) {
            case R.id.ly_kouyu:
                Intent i = new Intent(getActivity(), YueduGuideActivity.class);
                i.putExtra("title", "口语");
                i.putExtra("detail", "Pte口语从小白到八炸");
                startActivity(i);
                break;
            case R.id.ly_xiezuo:
                Intent i2 = new Intent(getActivity(), YueduGuideActivity.class);
                i2.putExtra("title", "写作");
                i2.putExtra("detail", "Pte写作从小白到八炸");
                startActivity(i2);
                break;
            case R.id.ly_yuedu:
                Intent i3 = new Intent(getActivity(), YueduGuideActivity.class);
                i3.putExtra("title", "阅读");
                i3.putExtra("detail", "Pte阅读从小白到八炸");
                startActivity(i3);
                break;
            case R.id.ly_tingli:
                Intent i4 = new Intent(getActivity(), YueduGuideActivity.class);
                i4.putExtra("title", "听力");
                i4.putExtra("detail", "Pte听力从小白到八炸");
                startActivity(i4);
                break;
        }
    }
}
