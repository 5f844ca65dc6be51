/*
 * Handles the course-widget school list and binding: loadSchoolList writes the list response into
 * schoolListLiveData, and bindSchool reduces the bind call to a true or false passed to the
 * caller's function.
 */
package hy.sohu.com.app.widget.schoolbind;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;
import unnamed.DeviceRequestParams;
import hy.sohu.com.app.widget.bean.BindSchoolRequest;
import hy.sohu.com.app.widget.bean.SchoolData;
import kotlin.Unit;

public final class CourseViewModel extends BaseViewModel<String, String> {
    //绑定学校，结果通过回调返回
    public final void bindSchool(@NotNull String school_id, @NotNull Function1<? super Boolean, Unit> onResult) {
        // school_id is the only field set on the request before ApiConfig builds the parameters.
        BindSchoolRequest request = new BindSchoolRequest();
        request.setSchool_id(school_id);
        new LiveDataRequest<BaseResponse<Object>>().request(ApiServiceLocator.getCourseWidgetApi().bindSchool(ApiConfig.Companion.getHost(), ApiConfig.Companion.buildParams(request))).subscribe(
                (Function1<BaseResponse, Unit>) a ->{
                    // A response that arrives but is not successful counts as a failure, like the
                    // error path below, so onResult cannot tell a rejection from a failed call.
                    if(!a.isSuccessful){
                        onResult.invoke(false);
                    }else{
                        onResult.invoke(true);
                    }
                    return Unit.INSTANCE;
                    },(Function1<BaseResponse, Unit>) a ->{
                    onResult.invoke(false);
                    return Unit.INSTANCE;
                    });
    }

    public final void loadSchoolList() {
        // toLiveData stores the response in schoolListLiveData; getSchoolListLiveData returns that
        // same instance for observers.
        new LiveDataRequest<BaseResponse<SchoolData>>()
                .request(ApiServiceLocator.getCourseWidgetApi().getSchoolList(ApiConfig.Companion.getHost(), ApiConfig.Companion.buildParams(new DeviceRequestParams())))
                .toLiveData(schoolListLiveData);

    }

    @NotNull
    public final MutableLiveData<BaseResponse<SchoolData>> getSchoolListLiveData() {
        return schoolListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<SchoolData>> schoolListLiveData = new MutableLiveData<>();

}
