package app.push;

public enum PushCategory {
    CUSTOM, SIGN_UP, LOGIN, PURCHASE, ACHIEVEMENT, LEVEL
}
