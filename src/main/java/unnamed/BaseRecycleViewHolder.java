/*
 * Base RecyclerView holder that keeps the bound item, the view's context and display flags, and
 * asks a shared BaseRecycleViewModel for list-wide facts. The view model comes from the
 * ViewModelStoreOwner behind the item's context. Each list is identified by a key, the identity
 * hash of its parent ViewGroup. getRealPosition, getAllCount, isHasMore and deleteItem all resolve
 * the key first, and they fall back to the last stored value when the key is 0 or no view model
 * exists.
 */
package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.BaseRecycleViewModel;

import java.util.List;

/**
 * 封装onAttach和onDetach方法
 * @param <T> 数据类型
 */
public abstract class BaseRecycleViewHolder<T> extends RecyclerView.ViewHolder  implements ViewHolderCallback {
    public static int UPDATE_PART = -1;
    private  BaseRecycleViewModel viewModel;
    /**
     * Zero means no parent is known yet, and lookups keyed by it are then skipped.
     */
    int key;
    private int allCount;
    private boolean hasMore;
    private  int realPosition;
    public T mData;
    /** The item view's context, under both names the holders use. */
    public Context context;
    public Context mContext;
    private ViewGroup parent;
    /** The page the card is shown on (its page enum id); feed cards vary header and footer by it. */
    public int mPageType;
    /** The card shows its content only, without the operations around it. */
    public boolean mContentOnly;

    public void setScreenType(int pageType) {
        mPageType = pageType;
    }

    public void setContentOnly(boolean contentOnly) {
        mContentOnly = contentOnly;
    }

    /** The card's content finished loading (true) or failed (false); a share screen waiting for the card is told. */
    public void onImageLoaded(boolean isSuccess) {
        if (prepareCallback != null) {
            prepareCallback.onResult(isSuccess);
        }
    }

    public BaseRecycleViewHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int resId) {
        // Inflated without attaching, since RecyclerView adds the view itself.
        super(inflater.inflate(resId,parent,false));
        context = mContext = itemView.getContext();
        // findViews runs before this.parent is set and before a subclass's own field initializers,
        // so overrides must not rely on either.
        findViews();
        this.parent = parent;
    }
    public void findViews(){

    }
    public void onViewRecycled() {
    }
    public BaseRecycleViewHolder(@NonNull View itemView,ViewGroup parent) {
        super(itemView);
        context = mContext = itemView.getContext();
        findViews();
        this.parent = parent;
    }
    public abstract  void   updateUI();
    /** Told once the card's content (its big image) is ready, true, or failed, false; set by share screens. */
    public ResultCallback3<Boolean> prepareCallback;
    public void setPrepareCallback(ResultCallback3<Boolean> prepareCallback) {
        this.prepareCallback = prepareCallback;
    }
    public void  updatePartUI(List<Object> payload){

    }
    @Override
    public void onAttachFromWindow() {

    }

    @Override
    public void onDetachFromWindow() {
    }
    public void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }
    /**
     * Created lazily and retried on each call while no owner can be found from the context;
     * holders under the same owner share one instance.
     */
    public BaseRecycleViewModel getRecycleViewModel(){
       if( viewModel==null){
               Context context= itemView.getContext();
               ViewModelStoreOwner viewModelStoreOwner= ActivityUtils.getViewModelStoreOwner(context);
               if(viewModelStoreOwner!=null){
                   viewModel=new ViewModelProvider(viewModelStoreOwner).get(BaseRecycleViewModel.class);
               }
           }
           return viewModel;
        }
    /**
     * Prefers the constructor's parent and otherwise caches the item view's current parent; with
     * neither, the previous key, initially 0, is returned.
     */
    public int getKey(){
        if(parent!=null){
            key= System.identityHashCode(parent);
        }else {
            if(itemView.getParent()!=null){
                parent= (ViewGroup) itemView.getParent();
                key= System.identityHashCode(parent);
            }
        }
        return key;
    }
        public void setData(T mData) {
         this.mData = mData;
    }
    public  void deleteItem(){
        if(getKey()!=0){
            if(getRecycleViewModel()!=null){
                // Posts this item's list position to the removal LiveData of this list's key.
                getRecycleViewModel().getRemoveLiveData(key).postValue(getRealPosition());
            }
        }
    }
    public int getRealPosition(){
        if(getKey()!=0){
            if(getRecycleViewModel()!=null){
                // Header and leading rows are subtracted; for example, layout position 5 with 1
                // header and 2 leading rows gives 2.
                realPosition=(getLayoutPosition()-getRecycleViewModel().getHeaderCount(key)-getRecycleViewModel().getLeadingOffset(key));
            }
        }
        return realPosition;
    }
    public int getAllCount(){
        if(getKey()!=0){
            if(getRecycleViewModel()!=null){
                allCount=(getRecycleViewModel().getAllCount(key));
            }
        }
        Logger2.d("zf","allCount = "+allCount);
        return allCount;
    }
    public void setAllCount(int allCount){
        this.allCount=allCount;
    }
    public boolean isHasMore(){
        if(getKey()!=0){
            if(getRecycleViewModel()!=null){
                hasMore=(getRecycleViewModel().hasMore(key));
            }
        }
        Logger2.d("zf"," key = "+key+", hasMore = "+hasMore);
        return hasMore;
    }
}
