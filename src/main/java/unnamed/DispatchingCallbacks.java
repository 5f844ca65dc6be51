/*
 * Maps each of the nine numbered event callbacks onto the single abstract dispatch method, passing
 * the number from the callback's name, so a subclass handles every event in one place.
 */
package unnamed;

public abstract class DispatchingCallbacks implements EventCallbacks{
    @Override public void onEvent2()   { dispatch(2); }
    @Override public void onEvent7()   { dispatch(7); }
    @Override public void onEvent3()   { dispatch(3); }
    @Override public void onEvent4()   { dispatch(4); }
    @Override public void onEvent1()   { dispatch(1); }
    @Override public void onEvent8()   { dispatch(8); }
    @Override public void onEvent6()   { dispatch(6); }
    @Override public void onEvent9()   { dispatch(9); }
    @Override public void onEvent5()   { dispatch(5); }
    public abstract void dispatch(int id);
}
