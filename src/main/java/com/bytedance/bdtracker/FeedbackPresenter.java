/*
 * Submits feedback text with a picture URL, then passes the feedbackId from the JSON reply to the
 * view through showErrorMessage.
 */
package com.bytedance.bdtracker;

import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.api.RestApi;
import com.jalmerio.storybox.model.api.RestCall;
import com.jalmerio.storybox.view.activity.ErrorView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPresenter {
    private ErrorView view;
    private  RestApi api;


    public FeedbackPresenter(ErrorView view) {
        this.view = view;
        api = new RestBuilder<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }


    public void submitFeedback(String content, String picUrl) {
        api.addFeedback(content, picUrl, new ApiCallback() {
            @Override
            public void success(Object o) {
                handleResult((String) o);
            }

            public void handleResult(String t) {
                // Starts empty so that a reply that is not JSON, or that lacks feedbackId, still
                // reaches the view, as an empty string. The exception is only printed.
                String resultMsg = "";
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    resultMsg = jsonObject.getString("feedbackId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.showErrorMessage(resultMsg);
            }
        });

    }
}
