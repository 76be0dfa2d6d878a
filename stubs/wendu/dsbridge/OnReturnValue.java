package wendu.dsbridge;

// Part of the DSBridge stand-in (the library is not served here).
public interface OnReturnValue<T> {
    void onValue(T value);
}
