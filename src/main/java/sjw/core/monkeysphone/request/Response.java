package sjw.core.monkeysphone.request;

import java.util.ArrayList;

/**
 * Parsed reply of a request: the server's result flag ("Y" on success), its message and the items
 * read from the reply.
 */
public class Response {

    private String result;
    private String message;
    private ArrayList list;

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public void setItems(ArrayList list) {
        setList(list);
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return result;
    }

    public String getStatus() {
        return result;
    }

    public String getCode() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList getList() {
        return list;
    }

    public ArrayList getItems() {
        return list;
    }

    public ArrayList getDataList() {
        return list;
    }

    public ArrayList getData() {
        return list;
    }
}
