// Stand-in for androidx.databinding:databinding-runtime (not served): the component type; every
// adapter here is static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
