/*
 * Holds one node of a breed tree (its id, parent id, name, type and child list) and lets it be
 * passed between Android components as a Parcelable. toString returns the name alone.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BreedInfo implements Parcelable
{
    //品种Id
    public int id;
    //上级品种Id
    public int parentNodeID;
    //品种名
    public String name;
    //类型
    public int type;
    //子类
    public List<BreedInfo> childNode;

    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes id, parentNodeID, name, type in that order, which the Parcel constructor must
        // read back in the same order. childNode is not written, so a copy rebuilt from a parcel
        // has childNode null.
        dest.writeInt(this.id);
        dest.writeInt(this.parentNodeID);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    public BreedInfo()
    {
    }

    protected BreedInfo(Parcel in)
    {
        this.id = in.readInt();
        this.parentNodeID = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<BreedInfo> CREATOR = new Parcelable.Creator<BreedInfo>()
    {
        public BreedInfo createFromParcel(Parcel source)
        {
            // Each parcel becomes a fresh BreedInfo through the protected constructor.
            return new BreedInfo(source);
        }

        public BreedInfo[] newArray(int size)
        {
            return new BreedInfo[size];
        }
    };
}
