// Stand-in for the data binding runtime library: the (here unused) component handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
