/*
 * Wraps a map in the ArgMap type and adds factories and mutators for building parameter sets; the
 * empty and copied variants are backed by a fresh ArrayMap.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.Map;
import java.util.Set;

public class ArrayParams extends ArgMap {


    public ArrayParams(Map map) {
        super(map);
    }

    public static ArrayParams emptyArrayParams(){
        return new ArrayParams(new ArrayMap());
    }

    public static ArrayParams copyArrayParams(ArgMap args){
        ArrayMap<String,Object> map=new ArrayMap<>();

        // Entries are copied one key at a time through keys() and get(), so later puts on the copy
        // do not touch the source map.
        for (String key : (Set<String>) args.keys()) {
            map.put(key,args.get(key));
        }

        return new ArrayParams(map);
    }


    public void putAll(ArgMap args){
        // Returns without change when either side has no map.
        if (this.map==null||args.map==null)return;

        this.map.putAll(args.map);
    }


    public void put(String key,Object value){
        this.map.put(key,value);
    }

}
