/*
 * Plugs into Retrofit so that service methods can return CompletableFuture. get looks at the
 * declared return type. Returning null for anything else makes Retrofit try its other factories. A
 * CompletableFuture<Response<Foo>> gets BodyCallAdapter, which completes with the whole Response.
 * A plain CompletableFuture<Foo> gets ResponseCallAdapter, which completes with the body or fails
 * on a non-2xx status. Both adapters wrap the Call in a CallFuture and enqueue it, so the future
 * completes on Retrofit's callback, and cancelling the future can also cancel the request.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 将 Call 适配为 CompletableFuture 返回值
 */
public final class CompletableFutureCallAdapterFactory extends CallAdapter.Factory {
  
  @NotNull
  static final String RESPONSE_NOT_PARAMETERIZED = "Response must be parameterized as Response<Foo> or Response<? extends Foo>";
  @NotNull
  static final String COMPLETABLE_FUTURE_RETURN_TYPE_NOT_PARAMETERIZED = "CompletableFuture return type must be parameterized as CompletableFuture<Foo> or CompletableFuture<? extends Foo>";
  
  /**
   * Returning null here means this factory does not handle the type, not that an error occurred.
   */
  @Override
  public CallAdapter< ?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
    // 获取返回类型type：
    // 这里是 CompletableFuture< ? >
    if(getRawType(type) != CompletableFuture.class) {
      return null;
    }
    
    // 检查type是否有泛型类型
    if(!(type instanceof ParameterizedType)) {
      // A raw CompletableFuture without a type argument is logged and declined rather than thrown.
      ErrorLogger2.logError(COMPLETABLE_FUTURE_RETURN_TYPE_NOT_PARAMETERIZED);
      return null;
    }
    
    // getParameterUpperBound resolves a wildcard such as "? extends Foo" to Foo.
    Type innerType = getParameterUpperBound(0, (ParameterizedType)type);
    
    // 检查里面类型是不是 Response.class
    if(getRawType(innerType) != Response.class) {
      // 内部的类型无需关系
      // 即获取的是 CompletableFuture<UserEntity>时候
      // 内部返回值也必须是UserEntity
      return new ResponseCallAdapter(innerType);
    }
    
    
    // A raw Response inside the future is declined in the same way as a raw future.
    if(!(innerType instanceof ParameterizedType)) {
      ErrorLogger2.logError(RESPONSE_NOT_PARAMETERIZED);
      return null;
    }
    
    
    // For CompletableFuture<Response<User>> this yields User, the type Retrofit's converter parses
    // the body into.
    Type bodyType = getParameterUpperBound(0, (ParameterizedType)innerType);
    return new BodyCallAdapter(bodyType);
  }
  
  // 返回类型为 CompletableFuture<Response<Foo>>，完成时直接给出 Response
  public static final class BodyCallAdapter implements CallAdapter {
    public final Type responseType;
    
    public BodyCallAdapter(@NotNull Type responseType) {
      this.responseType = responseType;
    }
    
    // Response 内部的类型
    @Override
    @NotNull
    public Type responseType() {
      return this.responseType;
    }
    
    @Override
    @NotNull
    public CompletableFuture adapt(@NotNull Call call) {
      // The future exists before the enqueue so the callback has a target. It is returned at once
      // and completes later, asynchronously.
      final CompletableFutureCallAdapterFactory.CallFuture future = new CompletableFutureCallAdapterFactory.CallFuture(call);
      call.enqueue((Callback)(new BodyCallAdapter.BodyCallback(future)));
      return future;
    }
    
    // 将回调结果传给 future
    public class BodyCallback implements Callback {
      public final CompletableFuture future;
      
      public BodyCallback(@NotNull CompletableFuture future) {
        this.future = future;
      }
      
      @Override
      public void onResponse(Call call, Response response) {
        // Every HTTP response completes the future normally, including error statuses, so the
        // caller must check the Response itself.
        future.complete(response);
      }
      
      @Override
      public void onFailure(Call call, Throwable error) {
        // Transport and conversion failures fail the future with the original throwable.
        future.completeExceptionally(error);
      }
    }
  }
  
  // 请求成功时给出响应体，否则以 HttpException 结束
  public static final class ResponseCallAdapter implements CallAdapter {
    
    
    public final Type responseType;
    
    public ResponseCallAdapter(@NotNull Type responseType) {
      this.responseType = responseType;
    }
    
    
    @Override
    @NotNull
    public Type responseType() {
      return responseType;
    }
    
    @Override
    @NotNull
    public CompletableFuture adapt(@NotNull Call call) {
      final CompletableFutureCallAdapterFactory.CallFuture future = new CompletableFutureCallAdapterFactory.CallFuture(call);
      call.enqueue((Callback)(new ResponseCallAdapter.ResponseCallback(future)));
      return future;
    }
    
    
    public class ResponseCallback implements Callback {
      public final CompletableFuture future;
      
      public ResponseCallback(@NotNull CompletableFuture future) {
        this.future = future;
      }
      
      @Override
      public void onResponse(Call call, Response response) {
        // isSuccessful covers 2xx codes. A 404, for example, fails the future with an
        // HttpException that carries the response.
        if (response.isSuccessful()) {
          this.future.complete(response.body());
        } else {
          this.future.completeExceptionally((Throwable)(new HttpException(response)));
        }
      }
      
      @Override
      public void onFailure(Call call, Throwable error) {
        this.future.completeExceptionally(error);
      }
    }
  }
  
  /**
   * 表示接受后的继承 CompletableFuture
   * 用于之后的各种调用
   * 这里表示会和网络调用相关联
   * 因此可以用cancel直接取消掉网络调用
   */
  public static final class CallFuture  extends CompletableFuture{
    
    /**
     * Kept so that cancel can reach the underlying request.
     */
    @NotNull
    public final Call call;
    
    public CallFuture(@NotNull Call call) {
      this.call = call;
    }
    
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
      // cancel(false) only marks the future as cancelled and leaves the request running. With
      // true, the Call is cancelled too; its later onFailure then has no effect, because a
      // cancelled future cannot be completed again.
      if (mayInterruptIfRunning) {
        call.cancel();
      }
      
      return super.cancel(mayInterruptIfRunning);
    }
  }
}
