/*
 * Gson deserializer that turns a JSON array into an ItemList, keeping the array's order. The
 * context deserializes each element as an ItemList.Item, which is stamped with its index before it
 * is added.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ListJsonDeserializer implements JsonDeserializer<ItemList> {

    @Override
    public ItemList deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

        // getAsJsonArray throws when the input is not an array, so an object or primitive fails
        // here.
        final JsonArray jsonObject = json.getAsJsonArray();
        ItemList result = new ItemList();

        for(int i = 0; i < jsonObject.size(); i++) {

            ItemList.Item item = context.deserialize(jsonObject.get(i), ItemList.Item.class);
            // Positions are zero-based array indexes: the third element gets 2.
            item.setPosition(i);
            result.addItem(item);
        }

        return result;
    }
}
