// Stand-in for the data binding compiler's generated DataBindingComponent (legacy android.databinding; normally generated per app): the app declares no instance binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
