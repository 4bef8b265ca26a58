package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一个品种类型的排序状态
 */
public class SortType
{
    // 排序方式
    public byte mSortType;
    // 0升序 1降序
    public byte mSequenceType;
    // 排序列的tag
    public int mSortTag;
}
