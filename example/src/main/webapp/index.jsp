<% response.sendRedirect("form.faces"); %>
