package app.payload;

import app.message.Message2;
import codec.StringDecoder;
import java.util.List;
import app.annotation.MetaData;

public class IdsResponse extends Message2<IdsResponse.IdsData> {
    public IdsResponse() {
        this.type = StringDecoder.decode(new byte[]{}, "");
        this.data = new IdsData();
    }


    public static class IdsData {
        @MetaData("")
        public List<Integer> ids;
    }
}
