/*
 * Holds one question's detail from a response: metadata, tags, timing, neighbouring question ids,
 * the user's answer record and a content body. Every scalar is a String, so counts, times and
 * flags must be parsed by whoever reads them.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, even though
 * the fields are also public.
 */
@Data
public class TingliTopicOneDetailBean {
    public String id;                      //题id
    public String created_at;              //创建题时间
    public String updated_at;              //最后编辑题时间
    public String category_id;             //题类目ID
    //题类型
    public String type_ids;
    public ArrayList<TopicTagBean> tag_ids;                 //题标签
    public String title;                   //题家族名
    public String whole;                   //题所属家族，即题家族id
    public String status;                  //题状态
    public String sort;                    //		排序
    public String answer_times;            //		题的做题人数
    /**
     * Nested content body typed as TingliTopicContentOneBean.
     */
    public TingliTopicContentOneBean content;
    public UserAnswer user_answer;           // 用户做题情况
    public String last_question;           //上一题id
    public String next_question;           //下一题id
    public String prepare_time;            //		准备时间
    public String limit_time;              //		限制时间
    public String collection;              //题是否收藏
}
