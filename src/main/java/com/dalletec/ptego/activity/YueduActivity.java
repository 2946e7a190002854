package com.dalletec.ptego.activity;

/**
 * The 阅读 section: KouyuActivity's list for parent category 3. ButterKnife binds it with
 * YueduActivity_ViewBinding, which sets the inherited left and topicList.
 */
public class YueduActivity extends KouyuActivity {

    public YueduActivity() {
        parentId = "3";
        sectionTitle = "阅读";
    }
}
