package hy.sohu.com.app.widget.schoolbind;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;
import unnamed.RequestParams;
import unnamed.SchoolBindRequest;
import unnamed.SchoolList;
import unnamed.aob;

/**
 * Binds a school and loads the school list through the school API.
 */
public final class CourseViewModel extends BaseViewModel<String, String> {
    //绑定学校，结果通过回调返回
    public final void bindSchool(@NotNull String school_id, @NotNull Function1<? super Boolean,aob> onResult) {
        SchoolBindRequest request = new SchoolBindRequest();
        request.setSchool_id(school_id);
        LiveDataRequest.observeResult$default((LiveDataRequest) new LiveDataRequest<BaseResponse<Object>>().request(ApiServiceLocator.getCourseWidgetApi().bindSchool(ApiConfig.Companion.getHost(), ApiConfig.Companion.buildParams(request))),
                (Function1<BaseResponse, aob>) a ->{
                    // Reports true only for a successful response; an unsuccessful one and the
                    // error path both report false, so callers see one boolean.
                    if(!a.isSuccessful){
                        onResult.invoke(false);
                    }else{
                        onResult.invoke(true);
                    }
                    return aob.a;
                    },(Function1<BaseResponse, aob>) a ->{
                    onResult.invoke(false);
                    return aob.a;
                    },null, 4, null);
    }

    /**
     * The result is delivered to schoolListLiveData for observers.
     */
    public final void loadSchoolList() {
        ((LiveDataRequest) new LiveDataRequest<BaseResponse<SchoolList>>()
                .request(ApiServiceLocator.getCourseWidgetApi().getSchoolList(ApiConfig.Companion.getHost(), ApiConfig.Companion.buildParams(new RequestParams()))))
                .fetchInto(schoolListLiveData);

    }

    @NotNull
    public final MutableLiveData<BaseResponse<SchoolList>> getSchoolListLiveData() {
        return schoolListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<SchoolList>> schoolListLiveData = new MutableLiveData<>();

}
