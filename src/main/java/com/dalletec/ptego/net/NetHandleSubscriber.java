/*
 * Splits each ResponseBean into callbacks: onSuccess for a 200 envelope whose success is "true"
 * and whose data is present, onApiError for a failed envelope, onHttpError for a transport
 * failure. Error text is also posted as a RequestErrorEvent on the default EventBus, and a 401
 * posts an OverDueEvent. Subclasses override only the hooks they need, and this class calls
 * onComplete itself after every item and every error.
 */
package com.dalletec.ptego.net;

import com.dalletec.ptego.event.OverDueEvent;
import com.dalletec.ptego.event.RequestErrorEvent;

import io.reactivex.subscribers.ResourceSubscriber;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理业务错误(success = false，http错误和api业务错误)
 */
public abstract class NetHandleSubscriber<T> extends ResourceSubscriber<ResponseBean<T>> {
    @Override
    public void onNext(ResponseBean<T> responseBean) {
       // http_code and success are compared as exact strings; a 200 envelope with success "true"
       // but null data reaches no callback.
       if(responseBean.getHttp_code().equals("200")){
           if(responseBean.getSuccess().equals("true")){
               if(responseBean.getData()!=null){
                   onSuccess(responseBean.getData(), responseBean.getPagination());
               }
           }else if(!responseBean.getMsg().contains("正在评测中")){
               EventBus.getDefault().post(new RequestErrorEvent(responseBean.getMsg()));
               onApiError(responseBean.getMsg());
           }
       }else if(responseBean.getHttp_code().equals("401")){
           // A 401 posts only the expiry event, and onApiError is not called.
           EventBus.getDefault().post(new OverDueEvent());
       }else if(!responseBean.getMsg().contains("正在评测中")){
           EventBus.getDefault().post(new RequestErrorEvent(responseBean.getMsg()));
           onApiError(responseBean.getMsg());
       }
       // The stream's own completion calls onComplete again, so an override can run twice for one
       // request.
       onComplete();
    }

    @Override
    public void onError(Throwable e) {
        EventBus.getDefault().post(new RequestErrorEvent(e.getMessage()));
        onHttpError(e.getMessage());
        onComplete();
    }

    public void onSuccess(T t, Pagination pagination) {

    }

    public void onHttpError(String errorMsg) {
    }

    public void onApiError(String errorMsg) {
    }

    @Override
    public void onComplete() {

    }
}
