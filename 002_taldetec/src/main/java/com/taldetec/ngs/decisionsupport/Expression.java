package com.taldetec.ngs.decisionsupport;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

/**
 * A node of a filter's condition tree: a {@link SimpleExpression} on one document key, or a
 * {@link LogicalExpression} joining two nodes. Variome turns the tree into a MongoDB query.
 */
public abstract class Expression {

	/** The name a filter shows this condition under (for example "Chromosome"); may be null. */
	public String name;

	/** A disabled node is left out of the query: its parent reduces to the other side. */
	public boolean enabled = true;

	/** Marks a node that stands for one filter as a whole, so it is not split into its parts. */
	public boolean group;

	public boolean getGroup() {
		return group;
	}

	/** The MongoDB query of this node, or null when it sets no condition. */
	abstract DBObject toQuery();

	/** A new tree that matches exactly the documents this one does not. */
	abstract Expression negate();

	/** Enables or disables every node of this tree named {@code name}. */
	void setEnabled(String name, boolean enabled) {
		if (name != null && name.equals(this.name)) {
			this.enabled = enabled;
		}
	}

	/** Sets the value of every simple condition of this tree on {@code key}. */
	abstract void setValue(String key, Object value);

	/** The stored form of this tree (see FilterChain.getContent). */
	BasicDBObject toDBObject() {
		BasicDBObject o = new BasicDBObject();
		o.put("name", name);
		o.put("enabled", enabled);
		o.put("group", group);
		return o;
	}

	<T extends Expression> T copyFlags(T to) {
		to.name = name;
		to.enabled = enabled;
		to.group = group;
		return to;
	}

	static Expression fromDBObject(DBObject o) {
		if (o == null) {
			return null;
		}
		Expression e;
		if (o.containsField("key")) {
			SimpleExpression s = new SimpleExpression();
			s.key = (String) o.get("key");
			s.op = SimpleExpression.SimpleOperation.valueOf((String) o.get("op"));
			s.value = o.get("value");
			e = s;
		} else {
			LogicalExpression l = new LogicalExpression();
			l.op = LogicalExpression.LogicalOperation.valueOf((String) o.get("op"));
			l.left = fromDBObject((DBObject) o.get("left"));
			l.right = fromDBObject((DBObject) o.get("right"));
			e = l;
		}
		e.name = (String) o.get("name");
		e.enabled = !Boolean.FALSE.equals(o.get("enabled"));
		e.group = Boolean.TRUE.equals(o.get("group"));
		return e;
	}
}
