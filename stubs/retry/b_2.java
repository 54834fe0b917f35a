// Stand-in for retry.b_2, an obfuscated type of an unidentified library that retry.PolicyWrapper
// implements; nothing else names it.
package retry;

public interface b_2<T> {
}
