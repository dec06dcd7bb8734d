/*
 * Builds the MongoDB $and or $or query of two child conditions, negates itself by swapping the
 * operator and negating both children, and passes enabling and value setting down to both sides.
 * Its stored form nests both children, which Expression.fromDBObject reads back recursively.
 */
package com.taldetec.ngs.decisionsupport;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

/** Two conditions joined by AND or OR. A missing or disabled side is left out. */
public class LogicalExpression extends Expression {

	public enum LogicalOperation {
		AND("$and"), OR("$or");

		private final String mongoOperator;

		private LogicalOperation(String mongoOperator) {
			this.mongoOperator = mongoOperator;
		}
	}

	public Expression left;
	public Expression right;
	public LogicalOperation op;

	@Override
	DBObject toQuery() {
		if (!enabled) {
			return null;
		}
		DBObject l = left == null ? null : left.toQuery();
		DBObject r = right == null ? null : right.toQuery();
		// When one side yields no query, the node reduces to the other side, and when both yield
		// none it returns null so its own parent drops it too. For example, a disabled left side
		// and a right side giving {"_id.c":"7"} return {"_id.c":"7"} with no $and around it.
		if (l == null || r == null) {
			return l == null ? r : l;
		}
		BasicDBList both = new BasicDBList();
		both.add(l);
		both.add(r);
		return new BasicDBObject(op.mongoOperator, both);
	}

	/** De Morgan: not (a and b) = (not a) or (not b), and the other way round. */
	@Override
	Expression negate() {
		LogicalExpression n = copyFlags(new LogicalExpression());
		n.op = op == LogicalOperation.AND ? LogicalOperation.OR : LogicalOperation.AND;
		n.left = left == null ? null : left.negate();
		n.right = right == null ? null : right.negate();
		return n;
	}

	@Override
	void setEnabled(String name, boolean enabled) {
		// The node checks its own name first and then recurses into both children, so every node
		// of that name anywhere in the tree is switched.
		super.setEnabled(name, enabled);
		if (left != null) {
			left.setEnabled(name, enabled);
		}
		if (right != null) {
			right.setEnabled(name, enabled);
		}
	}

	@Override
	void setValue(String key, Object value) {
		if (left != null) {
			left.setValue(key, value);
		}
		if (right != null) {
			right.setValue(key, value);
		}
	}

	@Override
	BasicDBObject toDBObject() {
		BasicDBObject o = super.toDBObject();
		// The operator is stored by its enum name so that LogicalOperation.valueOf in fromDBObject
		// can read it back.
		o.put("op", op.name());
		o.put("left", left == null ? null : left.toDBObject());
		o.put("right", right == null ? null : right.toDBObject());
		return o;
	}

	@Override
	public String toString() {
		return "(" + left + " " + op + " " + right + ")";
	}
}
