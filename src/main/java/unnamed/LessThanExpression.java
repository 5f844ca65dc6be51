package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public class LessThanExpression extends NamedValue {


    /**
     * 构造
     *
     * @param name  名称
     * @param value 值
     */
    public LessThanExpression(String name, int value) {
        super(name, value);
    }

    /**
     * visit accept
     */
    @Override
    public void visit(jw visitor) throws XPathException {
        // Double dispatch: the visitor's j overload receives this expression type.
        visitor.j(this);
    }

    /**
     * @return 名称 和 值 按照一定格式凑在一起
     */
    @Override
    public String toString() {
        return formatWith("<");
    }

}
