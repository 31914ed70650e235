/*
 * Declares the Retrofit endpoints for fetching a question set and submitting an answer, each
 * parsing its body into HttpResponse around the matching payload type.
 */
package app.network;

import com.game.music.bwcg.api.data.AnswerResponse;
import com.game.music.bwcg.api.data.HttpResponse;
import com.game.music.bwcg.api.data.QuestionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 客户端Http调用接口
 */
public interface ApiService {

    @POST("mobile/subject/get/")
    Call<HttpResponse<QuestionResponse>> fetchQuestions();

    /**
     * Form encoding gives a FormBody, whose fields TokenInterceptor copies into the form it
     * rebuilds.
     */
    @FormUrlEncoded
    @POST("mobile/subject/submit/")
    Call<HttpResponse<AnswerResponse>> submitAnswer(@Field("log_id") String logId,
                                                    @Field("choice") int choice,
                                                    @Field("ans") String ans);
}
