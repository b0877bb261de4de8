/*
 * The application's binding component, in the form the data binding compiler generates: it lists
 * one getter per class that declares instance binding adapters. Every binding adapter of this app
 * is static, so it has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
