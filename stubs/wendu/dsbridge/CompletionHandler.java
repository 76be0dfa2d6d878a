package wendu.dsbridge;

// Part of the DSBridge stand-in (the library is not served here).
public interface CompletionHandler<T> {
    void complete(T value);
}
