/*
 * A dialog that shows a score and an answer string, passed to its constructor, in the dialog_score
 * layout with the ScoreDialog style; tapping the close image dismisses it.
 */
package com.dalletec.ptego.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.ptego.R;

public class ScoreDialog extends Dialog {

    private Context mContext;
    private String scoreData, ansewrData;
    private TextView score,ansewr;
    private ImageView imageView;

    public ScoreDialog(Context context, String score, String ansewr) {
        super(context, R.style.ScoreDialog);
        mContext = context;
        // The strings are kept until onCreate because the text views exist only after
        // setContentView.
        this.scoreData = score;
        this.ansewrData = ansewr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 导入布局
        setContentView(R.layout.dialog_score);
        imageView = findViewById(R.id.score_cancle);
        score = findViewById(R.id.final_score);
        ansewr = findViewById(R.id.final_answer);
        imageView.setOnClickListener(view -> ScoreDialog.this.dismiss());
        score.setText(scoreData);
        ansewr.setText(ansewrData);
    }

}
