package com.dalletec.ptego.activity;

/**
 * The 听力 section: KouyuActivity's list for parent category 4. It has no binding of its own, so
 * ButterKnife binds it with KouyuActivity_ViewBinding.
 */
public class TingliActivity extends KouyuActivity {

    public TingliActivity() {
        parentId = "4";
        sectionTitle = "听力";
    }
}
