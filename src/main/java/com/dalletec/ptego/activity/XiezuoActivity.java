package com.dalletec.ptego.activity;

/**
 * The 写作 section: KouyuActivity's list for parent category 2. It has no binding of its own, so
 * ButterKnife binds it with KouyuActivity_ViewBinding.
 */
public class XiezuoActivity extends KouyuActivity {

    public XiezuoActivity() {
        parentId = "2";
        sectionTitle = "写作";
    }
}
