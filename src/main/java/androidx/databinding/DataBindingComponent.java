// Made by the databinding compiler in an Android Gradle build; written here by hand, as that compiler does not run under Maven.
package androidx.databinding;

public interface DataBindingComponent {
}
