/*
 * Builds one Retrofit client whose endpoints return RxJava Observables of Gson-parsed models, and
 * wraps each endpoint in a public method that takes the Subscriber first. Every public call goes
 * through toSubscribe, which runs the HTTP work on the io scheduler and delivers results on the
 * main thread. The single instance is made on first use from the application context, so all
 * callers share one client and one base URL.
 */
package com.example.lin_sir.ibookpa.network;

import android.content.Context;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.model.CourseModel;
import com.example.lin_sir.ibookpa.model.CreditModel;
import com.example.lin_sir.ibookpa.model.ExamModel;
import com.example.lin_sir.ibookpa.model.NewsModel;
import com.example.lin_sir.ibookpa.model.UserModel;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The school's API server, at the base URL that R.string.api_base_url names. Each call runs off the
 * main thread and hands its answer to the subscriber on the main thread.
 */
public class ApiService {

    /**
     * Each method is a GET on a path relative to the base URL, with its arguments sent as query
     * parameters. The declared return type tells Gson which model to parse.
     */
    private interface Api {
        @GET("news")
        Observable<List<NewsModel>> newsList(@Query("page") String page);

        @GET("courses")
        Observable<List<CourseModel>> courses(@Query("uid") String uid, @Query("pwd") String pwd);

        @GET("exams")
        Observable<List<ExamModel>> exams(@Query("uid") String uid, @Query("pwd") String pwd);

        @GET("credit")
        Observable<List<CreditModel>> credit(@Query("uid") String uid, @Query("pwd") String pwd);

        @GET("login")
        Observable<UserModel> login(@Query("uid") String uid, @Query("pwd") String pwd);
    }

    private static ApiService instance;
    private final Api api;

    /**
     * Retrofit rejects a base URL that does not end with a slash. The call adapter factory is what
     * lets the interface return Observables.
     */
    private ApiService(Context context) {
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized so that two threads cannot build two clients. Only the first caller's context
     * is used, and it is narrowed to the application context so the static field holds no
     * activity.
     */
    public static synchronized ApiService getInstance(Context context) {
        if (instance == null) {
            instance = new ApiService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * subscribe calls the subscriber's onStart on the calling thread before any request is made,
     * so ProgressSubscriber can show a dialog or cancel there. The request itself runs on an io
     * thread, and onNext, onCompleted and onError arrive on the main thread.
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void newsList(Subscriber<List<NewsModel>> subscriber, String page) {
        toSubscribe(api.newsList(page), subscriber);
    }

    public void courses(Subscriber<List<CourseModel>> subscriber, String uid, String pwd) {
        toSubscribe(api.courses(uid, pwd), subscriber);
    }

    public void exams(Subscriber<List<ExamModel>> subscriber, String uid, String pwd) {
        toSubscribe(api.exams(uid, pwd), subscriber);
    }

    public void credit(Subscriber<List<CreditModel>> subscriber, String uid, String pwd) {
        toSubscribe(api.credit(uid, pwd), subscriber);
    }

    public void login(Subscriber<UserModel> subscriber, String uid, String pwd) {
        toSubscribe(api.login(uid, pwd), subscriber);
    }
}
