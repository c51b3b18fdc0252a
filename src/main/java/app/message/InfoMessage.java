package app.message;

public class InfoMessage extends Message2<Object> {
    public String info;
}
